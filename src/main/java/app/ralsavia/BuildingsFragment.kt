/*
 * Lists the buildings of one site in the selected project and marks the saved building as
 * selected. onCreateView wires a RecyclerView to a BookingAdapter and observes the activity-scoped
 * ProjectDetailsViewModel's project result. Each resume either asks the view model to reload the
 * project or rebuilds the list at once. findSelectedIndices turns the saved site and building ids
 * into positions, and populateAdapter then reads them, so it must run first. A position of -1
 * means nothing matched.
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
import app.binding.SiteSelectionBinding
import app.adapter.BookingAdapter
import app.booking2.PreferenceKey
import app.checklist.ItemBinder
import app.location.AppCallbacks
import app.progress.ProgressDialogHelper
import app.projectselection3.ProjectDetailsViewModel
import app.projectselection2.ProjectSelectionState
import app.repository.wsa.WsaRepository
import analytics.AWSAnalytics
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import models.BuildingListItem
import java.lang.ref.WeakReference

class BuildingsFragment : Fragment() {
    private var binding: SiteSelectionBinding? = null
    private lateinit var buildingsRV: RecyclerView
    var selectedSiteIndex = -1
    private var selectedBuildingIndex = -1
    private lateinit var adapter: BookingAdapter
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var progressView: ProgressDialogHelper
    private lateinit var getProjectDetailsViewModel: ProjectDetailsViewModel
    private val reloadListener = AppCallbacks(this, 10)
    /**
     * Maps the saved ids to positions in the selected project's site list and in that site's
     * building list. indexOfFirst gives -1 when no id matches, so a saved building id that is
     * absent from the site leaves selectedBuildingIndex at -1 and no row is marked.
     */
    fun findSelectedIndices() {
        val savedSiteId = AWSAnalytics.preferences().getString(PreferenceKey.SELECTED_SITE_ID)
        val savedBuildingId = AWSAnalytics.preferences().getString(PreferenceKey.SELECTED_BUILDING_ID)

        selectedSiteIndex = ProjectSelectionState.getSelectedProject().sitelist.indexOfFirst { it.id == savedSiteId }

        // A saved site id that is not in the project's site list leaves both indices at -1.
        selectedBuildingIndex = if (selectedSiteIndex == -1) -1 else
            ProjectSelectionState.getSelectedProject().sitelist.get( selectedSiteIndex ).buildingList.indexOfFirst { it.id == savedBuildingId }
    }

    fun populateAdapter() {
        // With no saved site in the project (index -1) no building is listed.
        val buildingList = if (selectedSiteIndex == -1) emptyList() else ProjectSelectionState.getSelectedProject().sitelist.get( selectedSiteIndex ).buildingList
        // Buildings whose attributes or name are null are left out of the rows.
        val buildingNames = buildingList.mapNotNull { it.attributes?.name }
        // Each row is flagged as selected when its position equals selectedBuildingIndex, and as
        // last at the final position. With three names and selectedBuildingIndex 1, only the
        // second row is selected and only the third is last.
        adapter.submitList( buildingNames.mapIndexed { buildingIdx, buildingName ->
            BuildingListItem(
                buildingName,
                buildingIdx == selectedBuildingIndex,
                buildingIdx == buildingNames.lastIndex)
        }.toList())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.site_selection, container, false)
        val binding: SiteSelectionBinding = SiteSelectionBinding.bind(rootView)
        val root = binding.getRoot()
        this.binding = binding
        buildingsRV = requireNotNull(binding).listView
        val layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL,
            false
        )
        adapter = BookingAdapter()
        adapter.customViewBinder = ViewBinderFactory(3)
        adapter.customItemBinder = ItemBinder(reloadListener, 0)
        buildingsRV.setLayoutManager(layoutManager)
        buildingsRV.setAdapter(adapter)
        coordinatorLayout = requireNotNull(binding).coordinatorView
        progressView = ProgressDialogHelper(WeakReference(activity))
        // Scoped to the activity, so fragments of the same activity share this view model and the
        // project it loads.
        getProjectDetailsViewModel = ViewModelProvider(requireActivity()).get(ProjectDetailsViewModel::class.java)
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not stack observers.
        getProjectDetailsViewModel.projectResult.observe(
            getViewLifecycleOwner(),
            FunctionObserver(2, ResourceObserver(this, 2)))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference once the view is gone.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // When the flag is set, the project is reloaded with sites, buildings and floors, and the
        // dialog is left showing here. The result arrives through projectResult, which has been
        // observed since onCreateView.
        if (AWSAnalytics.redirectToLogin) {
            progressView.showSafely()
            getProjectDetailsViewModel.loadProject(
                AWSAnalytics.preferences().getString(PreferenceKey.SELECTED_PROJECT_UUID).orEmpty(),
                arrayListOf(
                    WsaTypeToInclude.SITES,
                    WsaTypeToInclude.BUILDINGS,
                    WsaTypeToInclude.FLOORS
                ),
                WsaRepository(0)
            )
        } else {
            // Otherwise the project already held by ProjectSelectionState is used, with the dialog
            // shown and dismissed around a synchronous rebuild.
            progressView.showSafely()
            findSelectedIndices()
            populateAdapter()
            progressView.dismissDialog()
        }
    }

}
