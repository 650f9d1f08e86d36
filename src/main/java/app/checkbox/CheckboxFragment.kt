package app.checkbox

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.CheckboxBinding
import app.ui.observers.ClickDispatcher

class CheckboxFragment : Fragment() {


    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: CheckboxBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Inflate the layout
        val inflatedLayout: View = inflater.inflate(2131558521, container, false)

        // Binding to the already inflated view keeps the returned root and the binding pointing to
        // the same view tree.
        binding = CheckboxBinding.bind(inflatedLayout)

        // Make links in the text clickable
        binding!!.textView.movementMethod = LinkMovementMethod.getInstance()

        // Observer: the button becomes enabled only when the checkbox is checked
        binding!!.checkBox.setOnClickListener(CheckBoxEnabler(binding!!.button, 0))

        // Button click handler
        binding!!.button.setOnClickListener(

            ClickDispatcher(this, 1)
        )

        // Return the root layout of the inflated view
        return inflatedLayout
    }


    override fun onDestroyView() {

        super.onDestroyView()

        // Unset the binding variable to ensure that it's no longer valid
        // and to prevent memory leaks.
        binding = null
    }

}
