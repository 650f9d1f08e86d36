/*
 * Forwards ViewPager2 page selections to the fragment, which stores the page index and refreshes
 * the activity's action button.
 */
package temperaturecontrol

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener (val fragment: TemperatureControlFragment) : ViewPager2.OnPageChangeCallback() {

		override fun onPageSelected(position: Int)
		{
				super.onPageSelected(position)
				(fragment.binding!!.listOrPager as ViewPager2).post {
						fragment.selectedIndex = position
						fragment.updateButtonVisibility(selectedIndex = position)
				}
		}
}
