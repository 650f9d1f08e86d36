/*
 * Shows the sites of the selected project as a list and marks the stored selection. When
 * AWSAnalytics.redirectToLogin is set, each resume reloads the project and lets the projectResult
 * observer rebuild the list. Otherwise it rebuilds the list at once from ProjectSelectionState.
 * Rebuilding must sort the hierarchy, then find the selected index, then build the items, because
 * each item's selected flag compares its position with that index.
 */
package app.ralsavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewBinderFactory
import app.adapter.BookingAdapter
import app.booking2.PreferenceKey
import app.binding.SiteSelectionBinding
import app.checklist.ItemBinder
import app.location.AppCallbacks
import app.progress.ProgressDialogHelper
import app.projectselection3.ProjectDetailsViewModel
import app.projectselection2.ProjectSelectionState
import analytics.AWSAnalytics
import app.repository.wsa.WsaRepository
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import java.lang.ref.WeakReference
import models.SiteListItem

class SiteSelectionFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in onCreateView rely on
     * the inflate just above them.
     */
    private var binding: SiteSelectionBinding? = null
    private lateinit var sitesRecyclerView: RecyclerView
    private lateinit var adapter: BookingAdapter
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var progressView: ProgressDialogHelper
    private lateinit var projectDetailsViewModel: ProjectDetailsViewModel


    /**
     * -1 means no site is selected; indexOfFirst also yields -1 when the stored id matches no
     * site, so no item gets the selected flag.
     */
    private var selectedSiteIndex: Int = -1

    /**
     * Stores the tapped site and goes on to building selection (AppCallbacks' site-list branch).
     */
    private val siteClickListener = AppCallbacks(this, 7)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SiteSelectionBinding.inflate(inflater, container, false)

        sitesRecyclerView = binding!!.listView
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = BookingAdapter()
        adapter.viewBinderFactory = ViewBinderFactory(4)
        adapter.itemBinder = ItemBinder(siteClickListener, 1)
        sitesRecyclerView.layoutManager = layoutManager
        sitesRecyclerView.adapter = adapter
        coordinatorLayout = binding!!.coordinatorView

        // The weak reference keeps the helper from holding the activity alive after it is
        // destroyed.
        progressView = ProgressDialogHelper(WeakReference(activity))

        // Scoped to the activity, so all fragments of the same activity share one
        // ProjectDetailsViewModel instance.
        val viewModelProvider = ViewModelProvider(requireActivity())
        projectDetailsViewModel = viewModelProvider.get(ProjectDetailsViewModel::class.java)
        // Observed with the view lifecycle so updates stop after onDestroyView clears the binding.
        // ResourceObserver 3 stores the project, computes the index before the items are built
        // (each item's selected flag compares against it) and closes the dialog onResume opened.
        projectDetailsViewModel.projectResult.observe(viewLifecycleOwner, FunctionObserver(3, ResourceObserver(this, 3)))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept by the fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (AWSAnalytics.redirectToLogin) {
            progressView.showSafely()
            // Reloads the stored project UUID, or an empty string when none is saved, with its
            // sites, buildings and floors.
            projectDetailsViewModel.loadProject(
                WSAApplication.getInstance().getPreferences().getString(PreferenceKey.SELECTED_PROJECT_UUID) ?: "",
                arrayListOf(
                    WsaTypeToInclude.SITES,
                    WsaTypeToInclude.BUILDINGS,
                    WsaTypeToInclude.FLOORS,
                ),
                WsaRepository(0)
            )
        } else {
            progressView.showSafely()
            // Sorting first makes the index found next line up with the order the list is built
            // in.
            ProjectSelectionState.sortHierarchy()
            updateSelectedSiteIndex()
            populateSiteAdapter()

            progressView.dismissDialog()
        }
    }

    fun updateSelectedSiteIndex() {
        WSAApplication.getInstance().run {
            val selectedSiteId = getPreferences().getString(PreferenceKey.SELECTED_SITE_ID)
            selectedSiteIndex = ProjectSelectionState.getSelectedProject()
                .sitelist.indexOfFirst { it.id == selectedSiteId }
        }
    }

    fun populateSiteAdapter() {
        // Sites whose attributes or name are null are dropped. With three names and
        // selectedSiteIndex 1, the items are (selected false, last false), (true, false), (false,
        // true).
        val sites = ProjectSelectionState.getSelectedProject().sitelist
            .mapNotNull { it.attributes?.name }
        val items = ArrayList<SiteListItem>(sites.size)
        sites.forEachIndexed { index, string ->
            items.add(SiteListItem(string, index == selectedSiteIndex, index == sites.size - 1))
        }

        // toList hands the adapter a separate read-only copy of the built items.
        adapter.submitItems(items.toList())

    }
}
