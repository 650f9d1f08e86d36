/*
 * Inflates a vertical project list, starts a project fetch when the view is created, and fills the
 * list when the result arrives. onCreateView sets up the adapter, binder, progress dialog and view
 * model first, then registers the observer, and only then shows the dialog and launches the fetch.
 * That way the dialog the observer dismisses exists before any result can arrive. binding is
 * non-null only between onCreateView and onDestroyView.
 */
package app.projectlist

import app.adapter.BookingAdapter
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.AppCallbacks
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import app.ui.observers.ResourceObserver
import app.binding.SiteSelectionBinding
import ui.binder.ItemViewBinder
import androidx.lifecycle.viewModelScope
import app.projectfilter.FilterProjectsCoroutine
import kotlinx.coroutines.launch
import app.progress.ProgressDialogHelper
import app.projectfilter.FilterViewModel
import app.repository.wsa.WsaRepository
import services.AppServices
import app.adapter.ViewBinderFactory
import java.lang.ref.WeakReference

/**
 * Lists projects for selection; a click on a row is routed through AppCallbacks mode 5.
 */
class ProjectListFragment : Fragment() {
    lateinit var adapter: BookingAdapter
    private lateinit var projectsRV: RecyclerView
    private lateinit var getProjectsViewModel: FilterViewModel
    var binding: SiteSelectionBinding? = null
    var projects: List<WsaProject>? = emptyList()
    lateinit var progressView: ProgressDialogHelper
    /**
     * A single click handler object shared by every row through the ItemViewBinder set below.
     */
    private val onProjectClick = AppCallbacks(this, 5)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SiteSelectionBinding.inflate(inflater, container, false)

        projectsRV = binding!!.listView
        val layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        adapter = BookingAdapter()
        adapter.viewHolderFactory = ViewBinderFactory(2)
        adapter.binder = ItemViewBinder(onProjectClick)
        projectsRV.layoutManager = layoutManager
        projectsRV.adapter = adapter

        // The helper holds the activity through a WeakReference, so it does not keep a finished
        // activity from being collected.
        progressView = ProgressDialogHelper(
            WeakReference(
                activity
            )
        )

        getProjectsViewModel = ViewModelProvider(this).get(FilterViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each result
        // closes the dialog and replaces the whole list.
        // ResourceObserver 1 sorts the projects, marks the saved one and submits the rows.
        getProjectsViewModel.filterResult.observe(viewLifecycleOwner, Observer { result ->
            progressView.dismissDialog()
            ResourceObserver(this, 1).invoke(result)
        })

        run {
            Analytics.trackEvent("Project List Request", null)
            progressView.showSafely()
            // The fetch runs in the view model's scope, so it survives view recreation and is
            // cancelled only when the view model is cleared. this@with passes the view model
            // itself as the last argument.
            with(getProjectsViewModel)
            { viewModelScope.launch { FilterProjectsCoroutine(WsaRepository(0), null, null, null, this@with) } }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding keeps the fragment from holding destroyed views. The binding!! uses in
        // onCreateView rely on it being set just above.
        binding = null
    }
}
