package app.ralsavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewBinderFactory
import app.booking.BookingAdapter
import app.booking2.PreferenceKey
import app.binding.SiteSelectionBinding
import app.checklist.ItemBinder
import app.location.AppCallbacks
import app.progress.ProgressDialogHelper
import app.projectdetails.ProjectDetailsViewModel
import app.projectselection2.ProjectSelectionState
import app.services.Analytics
import app.ui.observers.ResourceObserver
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import java.lang.ref.WeakReference
import models.SiteListItem

/**
 * Lists the sites of the selected project and moves on to building selection when one is tapped.
 */
class SiteSelectionFragment : Fragment() {

    private var binding: SiteSelectionBinding? = null
    private lateinit var sitesRecyclerView: RecyclerView
    private lateinit var adapter: BookingAdapter
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var progressView: ProgressDialogHelper
    private lateinit var projectDetailsViewModel: ProjectDetailsViewModel


    /**
     * Position of the stored selected site in the site list; -1 when it is not found, so no row is
     * marked selected.
     */
    private var selectedSiteIndex: Int = -1

    /**
     * Navigation ignores which site was tapped; it always goes to building selection.
     */
    private val siteClickListener = AppCallbacks<SiteListItem> {
        findNavController().navigate(
            SiteSelectionFragmentDirections.actionSiteSelectionToBuildingSelection()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SiteSelectionBinding.inflate(inflater, container, false)

        sitesRecyclerView = binding!!.listView
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = BookingAdapter()
        adapter.setItemClickListener(ViewBinderFactory.createSiteViewBinder())
        adapter.setItemBinder(ItemBinder(siteClickListener))
        sitesRecyclerView.layoutManager = layoutManager
        sitesRecyclerView.adapter = adapter
        coordinatorLayout = binding!!.coordinatorView

        progressView = ProgressDialogHelper(WeakReference(activity))

        // Scoped to the activity, so the project details are shared with other fragments of the
        // same activity.
        val viewModelProvider = ViewModelProvider(requireActivity())
        projectDetailsViewModel = viewModelProvider.get(ProjectDetailsViewModel::class.java)
        // Observed with the view lifecycle so updates stop after onDestroyView clears the binding.
        projectDetailsViewModel.projectDetails.observe(viewLifecycleOwner, ResourceObserver { details ->
            details?.let {
                ProjectSelectionState.initializeFromProjectDetails(details)
            }

            // The index must be computed before the items are built, since each item's selected
            // flag compares against it.
            updateSelectedSiteIndex()
            populateSiteAdapter()

            // Closes the dialog that onResume opened for the load.
            progressView.dismissDialog()
        })

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Either reloads project details from the server, with the list filled by the observer, or
        // rebuilds the list at once from state already held.
        if (Analytics.useProjectDetails) {
            progressView.showSafely()
            projectDetailsViewModel.loadProjectDetails(
                WSAApplication.getInstance().getPreferences().get(PreferenceKey.SELECTED_PROJECT_UUID) ?: "",
                listOf(
                    WsaTypeToInclude.SITES,
                    WsaTypeToInclude.BUILDINGS,
                    WsaTypeToInclude.FLOORS,
                ),
                AppCallbacks { }
            )
        } else {
            progressView.showSafely()
            ProjectSelectionState.sortHierarchy()
            updateSelectedSiteIndex()
            populateSiteAdapter()

            progressView.dismissDialog()
        }
    }

    private fun updateSelectedSiteIndex() {
        WSAApplication.getInstance().run {
            val selectedSiteId = getPreferences().get(PreferenceKey.SELECTED_SITE_ID)
            // Sites without a name are dropped in populateSiteAdapter, so this index can point to
            // a different row once a nameless site comes before it.
            selectedSiteIndex = ProjectSelectionState.getSelectedProject()
                .sitelist.indexOfFirst { it.id == selectedSiteId }
        }
    }

    private fun populateSiteAdapter() {
        val sites = ProjectSelectionState.getSelectedProject().sitelist
            .mapNotNull { it.attributes?.name }
        val items = ArrayList<SiteListItem>(sites.size)
        // The last flag marks only the final item, e.g. with 3 names only index 2 gets true.
        sites.forEachIndexed { index, string ->
            items.add(SiteListItem(string, index == selectedSiteIndex, index == sites.size - 1))
        }

        adapter.submitItems(items.toList())

    }
}
