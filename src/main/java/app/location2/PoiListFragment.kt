/*
 * Shows a vertical list of food-and-drink POIs on the floors saved in preferences. onCreateView
 * first checks the inflated layout and builds the binding, view model, progress helper and
 * adapter. It then sends a filtered POI request and observes the view model's result. Each row
 * wires two PoiActionHandler instances. They read poiList by row position and start screens
 * through the two launchers declared here, so these fields are state shared between the fragment
 * and the handlers.
 */
package app.location2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.ViewBinderFactory
import app.binding.FragmentPoiListBinding
import app.adapter.BookingAdapter
import app.binding.CardTextPairBinding
import app.repository.WorkspaceRepository
import app.booking2.PreferenceKey
import continuation.WsaRepository
import app.floor.PoisViewModel
import app.location.AppCallbacks
import poi.WsaRelationType
import app.poi.model.PoiModel
import app.poi.model3.PoiDetailsUiModel
import app.progress.ProgressDialogHelper
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import java.lang.ref.WeakReference

class PoiListFragment : Fragment() {
    
    /**
     * Set only when every required view is found; later code unwraps it with !!.
     */
    @JvmField
    var binding: FragmentPoiListBinding? = null
    
    lateinit var foodAndDrinksAdapter: BookingAdapter
    
    /**
     * Like the other lateinit fields here, this is assigned in onCreateView; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var getPoisViewModel: PoisViewModel
    
    /**
     * Both launchers are registered in field initializers, which run at construction, because
     * AndroidX requires registerForActivityResult before the fragment is created. This one is used
     * by the handler's details branch.
     */
    @JvmField
    val poiDetailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LocationResultCallback(this, 0))
    
    /**
     * Used by the handler's action 0 branch to start CommonMapActivity.
     */
    @JvmField
    val directionsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LocationResultCallback(this, 1))
    
    /**
     * PoiActionHandler indexes this by row position, so its order must match the rows the adapter
     * shows; it stays null until filled.
     */
    @JvmField
    var poiList: MutableList<PoiDetailsUiModel?>? = null
    
    lateinit var progressView: ProgressDialogHelper
    
    @JvmField
    var selectedFloors: MutableList<String> = ArrayList()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(2131558524, container, false)
        // Every required child view must be present in the inflated layout
        var missingId = 2131362299
        val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362299)
        if (titleView != null) {
            missingId = 2131362601
            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362601)
            if (contentLayout != null) {
                missingId = 2131362614
                // The image view and the next two text views are only checked for presence; the
                // binding keeps the title, content layout and list.
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362614) != null) {
                    missingId = 2131362615
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362615) != null) {
                        missingId = 2131362616
                        if (ViewBindings.findChildViewById<TextView>(view, 2131362616) != null) {
                            missingId = 2131362744
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362744)
                            if (recyclerView != null) {
                                // The root is cast directly, so the layout's root must be a
                                // LinearLayout.
                                val rootLayout = view as LinearLayout
                                binding = FragmentPoiListBinding(rootLayout, titleView, contentLayout, recyclerView)
                                getPoisViewModel = ViewModelProvider(this).get(PoisViewModel::class.java)
                                val fragmentActivity = activity
                                // The activity is held through a weak reference, so the progress
                                // helper does not by itself keep the activity alive.
                                val weakReference = WeakReference(fragmentActivity)
                                progressView = ProgressDialogHelper(weakReference)
                                val storedFloorIds = WSAApplication.getPreferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID)
                                // A missing preference set gives an empty, mutable list.
                                selectedFloors = storedFloorIds?.toMutableList() ?: ArrayList()
                                // Orientation 1 is vertical in RecyclerView, and the layout is not
                                // reversed.
                                val layoutManager = LinearLayoutManager(context, 1, false)
                                val adapter = BookingAdapter()
                                foodAndDrinksAdapter = adapter
                                adapter.viewBinderFactory = ViewBinderFactory(5)
                                // Both handlers are created once and shared by every row; each tap
                                // passes that row's own position and item.
                                val directionsHandler = PoiActionHandler(this, 0)
                                val detailsHandler = PoiActionHandler(this, 1)
                                // Each card shows the POI's name and availability; its header opens the
                                // map with directions, the card the POI details.
                                adapter.itemBinder = { item: PoiDetailsUiModel?, position: Int, row: CardTextPairBinding ->
                                    row.d.text = item?.name
                                    row.e.text = item?.available
                                    row.c.setOnClickListener { directionsHandler(position, item) }
                                    row.a.setOnClickListener { detailsHandler(position, item) }
                                }
                                binding!!.recyclerView.layoutManager = layoutManager
                                binding!!.recyclerView.adapter = foodAndDrinksAdapter
                                val floors = selectedFloors
                                // The progress view is shown before the request goes out.
                                progressView.showSafely()
                                // Duplicate floor ids are dropped and the rest joined with commas,
                                // so ["f1","f2","f1"] becomes "f1,f2".
                                val filterValue = floors.distinct().joinToString(",")
                                val includes = arrayListOf(WsaRelationType.FLOOR)
                                val operator = WsaComparisonOperator.EQ
                                val floorFilter = WsaFilterOption("floorUuid", operator, filterValue)
                                val categoryFilter = WsaFilterOption("poiTypeCategoryCode", operator, "food-and-drink")
                                // The request asks for the floor relation to be included and
                                // carries both filters, each using EQ.
                                val request = PoiModel(includes, floorFilter, categoryFilter)
                                getPoisViewModel.fetchPois(getPoisViewModel, request, AppCallbacks(WsaRepository(WorkspaceRepository(), 24), 26))
                                // Observing after the fetch call still delivers a result that was
                                // already posted, since LiveData hands its latest value to an
                                // observer when it becomes active. The observer is tied to the
                                // view lifecycle, so it stops when the view is destroyed.
                                getPoisViewModel.result.observe(
                                    viewLifecycleOwner,
                                    FunctionObserver(4, ResourceObserver(this, 4))
                                )
                                return binding!!.root as LinearLayout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the message names the resource of the
        // first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
