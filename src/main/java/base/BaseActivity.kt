package base

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.rensabex.li.interactworkspace.R
import externallogin.ExternalLoginActivity

/**
 * Base of the app's screens: a layout with a toolbar (id `toolbar`) and a fragment container
 * (id `fragment_container`). Subclasses name the layout, theme, toolbar title and menu through
 * the hooks below; each hook comes in the several names the screens use, and 0 means none.
 * An ExternalLoginActivity, as the fragments it hosts take it for one to connect a calendar.
 */
open class BaseActivity : ExternalLoginActivity() {

    /**
     * The layout hooks form a chain, so overriding any one name reaches getLayoutId. Every screen
     * must name a layout, because 0 is no layout for setContentView.
     */
    open fun getContentView(): Int = 0
    open fun getLayoutResId(): Int = getContentView()
    open fun getLayoutId(): Int = getLayoutResId()

    // Despite its name, the screens return their title string from getThemeId() (-1: none). The
    // theme hook is ContextThemeWrapper's getThemeResId(): the theme the screen already has.
    open fun getThemeId(): Int = 0

    /**
     * The title chain starts at getThemeId, which the screens use for their title string.
     */
    open fun getToolbarTitle(): Int = getThemeId()
    open fun getTitleResId(): Int = getToolbarTitle()
    open fun getTitleId(): Int = getTitleResId()
    open fun getToolbarTitleId(): Int = getTitleId()

    /**
     * The menu chain starts here; 0 means the screen has no options menu.
     */
    open fun getToolbarResId(): Int = 0
    open fun getMenuResId(): Int = getToolbarResId()
    open fun getMenuId(): Int = getMenuResId()

    /** The screen's toolbar, from the layout. */
    val toolbar: Toolbar
        get() = findViewById<Toolbar>(R.id.toolbar)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views the activity creates.
        val themeId = getThemeResId()
        if (themeId != 0) setTheme(themeId)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The layout's toolbar becomes the action bar unless the theme already gives one.
        findViewById<Toolbar>(R.id.toolbar)?.let { if (supportActionBar == null) setSupportActionBar(it) }
        val titleId = getToolbarTitleId()
        // Only positive ids are looked up, so the "none" values -1 and 0 never reach getString.
        if (titleId > 0) {
            val title = getString(titleId)
            supportActionBar?.title = title
            setTitle(title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuId = getMenuId()
        if (menuId != 0) {
            menuInflater.inflate(menuId, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Shows [fragment] in the fragment container, in place of the one shown before. */
    fun showFragment(fragment: Fragment) {
        // commit() is asynchronous, and it throws if called after the activity's state has been
        // saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * This name and the two below it are only other names for showFragment.
     */
    fun setFragment(fragment: Fragment) = showFragment(fragment)

    fun initFragment(fragment: Fragment) = showFragment(fragment)

    fun insertFragment(fragment: Fragment) = showFragment(fragment)

    /** Adds [fragment] to the fragment container on top of what it shows. */
    fun addFragment(fragment: Fragment) {
        // Unlike showFragment, this leaves the earlier fragment in the container beneath the new
        // one.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * Shows [message] in an alert with an OK button; with [finishOnDismiss] OK also closes the
     * screen.
     */
    fun showAppAlertDialog(context: Context, message: String?, finishOnDismiss: Boolean) {
        // The dialog is not cancelable, so it closes only through OK and finishOnDismiss always
        // takes effect.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                if (finishOnDismiss) finish()
            }
            .show()
    }
}
