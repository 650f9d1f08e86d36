/*
 * Lists focus-space POIs for the floors saved in preferences in a vertical RecyclerView.
 * onCreateView inflates the binding and creates the fragment-scoped PoisViewModel, the progress
 * helper and BookingAdapter. It attaches the adapter and subscribes to the view model's result,
 * then shows progress and calls fetchPois with a floor filter and a category filter. The binding
 * exists only between onCreateView and onDestroyView.
 */
package lorvivo

import app.ui.observers.ResourceObserver
import app.ui.observers.FunctionObserver
import app.location.AppCallbacks
import include.WorkspaceActionHandler
import app.adapter.ViewBinderFactory
import app.callbacks.DelegatingCallback
import ui.binder.ItemViewBinder
import app.progress.ProgressDialogHelper
import app.poi.model.PoiModel
import poimodel.WsaRelationType
import app.floor.PoisViewModel
import app.adapter.BookingAdapter
import app.repository.WorkspaceRepository
import app.map.ActionHandler
import databinding.FragmentLorviVoBinding
import app.repository.WorkspaceRepository as WsaRepository
import continuation.WsaRepository as RepositoryCallback
import app.booking2.PreferenceKey
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.ArrayList
import app.poi.catalog.PoiCategory
import app.poi.model3.PoiDetailsUiModel

class LorviVoFragment : Fragment() {

    /**
     * Assigned in onCreateView before showSafely is called; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressView: ProgressDialogHelper

    init {
        ArrayList<Any>()
    }

    var pendingState: Map<String?, List<PoiDetailsUiModel>> = emptyMap()

    /**
     * Registered as a property initializer so it happens during construction, since
     * registerForActivityResult must be called before the fragment reaches CREATED.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DelegatingCallback(this, 4)
    )

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on running
     * inside that window.
     */
    var binding: FragmentLorviVoBinding? = null

    lateinit var lorviVoOccupancyAdapter: BookingAdapter

    lateinit var getPoisViewModel: PoisViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLorviVoBinding.inflate(inflater, container, false)
        // Scoped to the fragment rather than its view, so the same instance survives view
        // recreation.
        getPoisViewModel = ViewModelProvider(this).get(PoisViewModel::class.java)
        // The weak reference keeps the helper from holding the activity alive.
        progressView = ProgressDialogHelper(WeakReference(activity))
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        lorviVoOccupancyAdapter = BookingAdapter()


        lorviVoOccupancyAdapter.viewBinderFactory =
            ViewBinderFactory(22)
        lorviVoOccupancyAdapter.itemViewBinder = ItemViewBinder(
            requireContext(),
            WorkspaceActionHandler(this, 2),
            7
        )

        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = lorviVoOccupancyAdapter
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed.
        getPoisViewModel.result.observe(
            viewLifecycleOwner,
            FunctionObserver(5, ResourceObserver(this, 5))
        )

        WSAApplication.instance
        // A missing saved set falls back to an empty list instead of null.
        val floor = WSAApplication.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID)?.toMutableList() ?: mutableListOf()
        progressView.showSafely()
        // Drops nulls and joins the IDs with commas, so floors f1 and f2 give "f1,f2".
        val queryString=floor.filterNotNull().joinToString(",")
        val filterTypes = arrayListOf(WsaRelationType.FLOOR)
        val operator = WsaComparisonOperator.EQ
        val floorOption = WsaFilterOption("floorUuid", operator, queryString)
        // Both options use EQ: the floor option matches floorUuid to the joined IDs, and this one
        // fixes the category code to focus-space.
        val categoryOption = WsaFilterOption("poiTypeCategoryCode", operator, "focus-space")
        getPoisViewModel.fetchPois(getPoisViewModel,
            PoiModel(filterTypes, floorOption, categoryOption),
            AppCallbacks(RepositoryCallback(WsaRepository(), 24), 26),
            AppCallbacks(RepositoryCallback(RepositoryCallback(25), 9), 22),
            ActionHandler(
                WorkspaceRepository(), 22))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment keeps no reference to a destroyed view.
        binding = null
    }
}
