/*
 * Runs a POI search screen over the POIs of the floors saved in preferences, with a search field,
 * a recent-searches list and a suggestions list. onViewCreated reads the saved floor IDs, asks
 * PoisViewModel to fetch their POIs behind a progress dialog, and wires the observers, adapters
 * and listeners. onResume then reloads the recent searches into FloorPlanViewModel and re-attaches
 * the field's visibility watcher. Results reach the UI through SearchPoiCallback instances
 * observing the two view models' LiveData. Opening a POI goes either to PoiDetailsActivity or to
 * CommonMapActivity, and does nothing until mapReady is true.
 */
package com.rensabex.li.interactworkspace.searchBar.ui.fragment

import app.adapter.BookingAdapter
import app.binding.CardTwoTextBinding
import app.adapter.ViewBinderFactory
import app.booking.click.SearchTextWatcher
import app.binding.ImageTextButtonBinding
import app.location.AppCallbacks
import app.projectselection2.ProjectSelectionState
import app.repository.WorkspaceRepository
import app.searchpoi.ui.SearchPoiCallback
import com.rensabex.li.interactworkspace.WSAApplication
import continuation.WsaRepository
import search.SearchPoiResult
import databinding.FragmentSearchPoiBinding
import app.poi.catalog.PoiCategory
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import app.progress.ProgressDialogHelper
import app.ui.adapter.PresetItemRenderer
import poi.WsaRelationType
import app.poi.model.PoiModel
import ui.floorplan.FloorPlanViewModel
import app.booking2.PreferenceKey
import app.poi.model3.PoiDetailsUiModel
import app.floor.PoisViewModel
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import java.lang.ref.WeakReference

class SearchPoiFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; at any other time it is
     * null.
     */
    var _binding: FragmentSearchPoiBinding? = null
    /**
     * Throws if read while _binding is null, so only view-lifecycle code and listeners registered
     * on the view may use it.
     */
    val binding get() = _binding!!

    lateinit var recentSearchesAdapter: BookingAdapter
    lateinit var suggestionsAdapter: BookingAdapter

    lateinit var searchPoiViewModel: FloorPlanViewModel
    lateinit var getPoisViewModel: PoisViewModel
    var pois: List<PoiDetailsUiModel>? = null
    lateinit var progressView: ProgressDialogHelper
    var mapReady: Boolean = false
    /**
     * Filled in onViewCreated from preferences, and falls back to an empty list when no floor set
     * is stored.
     */
    var selectedFloorIds = mutableListOf<String>()
    /**
     * POIs in these categories open in PoiDetailsActivity; every other category, including a null
     * POI, goes to the map screen.
     */
    val detailsPoiTypes = arrayListOf(
        PoiCategory.MEETING_ROOM,
        PoiCategory.FOOD_AND_DRINK
    )



    fun setSearchVisible(visible: Boolean) {
        binding.searchContainer.isVisible = visible

    }

    /**
     * Clears the search field first, so returning to this screen shows the recent searches instead
     * of the old query.
     */
    fun openPoi(poi: PoiDetailsUiModel?) {
        if (mapReady) {
            clearSearchText()
            if (detailsPoiTypes.contains(poi?.poiCategory)) {
                with(Intent(activity, PoiDetailsActivity::class.java)) {
                    putExtra("EXTRA_POI_DETAILS", poi)
                    putExtra("FLOOR_UUID", poi?.floorUuid)
                    poiDetailsLauncher.launch(this)
                }
            } else {
                // The floor lookup supplies the layout link, reference points and height passed to
                // the map screen; a missing floor leaves them null or empty.
                val floor = ProjectSelectionState.findFloorById(poi?.floorUuid.orEmpty())
                with(Intent(context, CommonMapActivity::class.java)) {
                    putParcelableArrayListExtra(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                        arrayListOf(poi)
                    )

                    // Qualify map file url
                    var qualifiedMapFiltLink =
                        floor?.attributes?.layout?.url
                    if (!qualifiedMapFiltLink.isNullOrEmpty() && !qualifiedMapFiltLink.contains("runtime-service")) {
                        qualifiedMapFiltLink =
                            qualifiedMapFiltLink.replace("runtime", "runtime-service")
                        // Insert the "api-service." host prefix after the first 8 characters
                        val urlWithDot = buildString {
                            append(qualifiedMapFiltLink.substring(0, 8))
                            append("api-service.")
                            append(qualifiedMapFiltLink.substring(8))
                        }
                        qualifiedMapFiltLink = urlWithDot
                    }


                    putExtra(
                        "EXTRA_MAP_URL",
                        qualifiedMapFiltLink
                    )
                    // Copied into an ArrayList so it can go into the Intent as a Serializable
                    // extra. A floor with no layout sends an empty list.
                    putExtra(
                        "EXTRA_REFERENCE_POINTS",
                        ArrayList(floor?.attributes?.layout?.referencePoints ?: arrayListOf())
                    )
                    // Stays null when the floor or its layout height is missing.
                    putExtra("EXTRA_HEIGHT", floor?.attributes?.layout?.height?.toDouble())
                    putExtra("FLOOR_UUID", poi?.floorUuid)
                    // The map shows this single POI for viewing only.
                    putExtra("EXTRA_IS_POI_CLICKABLE", false)
                    startActivity(this)
                }
            }
        }
    }

    /**
     * The header follows the adapter's items rather than `visible`: it is hidden only when the
     * list is non-null and empty, and a null list leaves it shown.
     */
    fun setRecentSearchesVisible(visible: Boolean) {
        binding.recentSearchesLayout.isVisible = visible
        if (recentSearchesAdapter.items?.isEmpty() == true) {
            binding.recentSearchesHeader.visibility = View.GONE
        } else {
            binding.recentSearchesHeader.visibility = View.VISIBLE
        }
    }

    fun setEmptyViewVisible(visible: Boolean) {
        binding.emptyLayout.isVisible = visible
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSearchPoiBinding.inflate(inflater, container, false)
        // Logged every time the view is created, including when returning from the back stack.
        WSAApplication.trackEvent("Search Tab Clicked", null)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // lives on.
        _binding = null
    }


    /** Searches the POIs of the selected floors on each edit of the search field. */
    val searchWatcher = SearchTextWatcher(this, 2)

    /** Runs the POI search for the search field's current text, as an edit would. */
    fun refreshSearch() {
        // Passes the current text with zero positions and counts, so the search runs without any
        // real edit.
        searchWatcher.onTextChanged(binding.toolbar.actionView.text, 0, 0, 0)
    }

    fun clearSearchText() {
        binding.toolbar.actionView.setText("")
    }

    /**
     * Controls only visibility: the title view, which clears the field when tapped, shows while
     * there is text, and the recent searches show while the field is empty.
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            binding.toolbar.titleView.isVisible = !s.isNullOrEmpty()
            setRecentSearchesVisible(s.isNullOrEmpty())
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads recent searches from preferences on every resume, so changes made on other
        // screens appear here.
        searchPoiViewModel.mutableSelection.setValue(
            WSAApplication.preferences().getRecentSearches())
        // The watcher is removed before it is added again, so repeated resumes do not stack
        // duplicate listeners on the same field.
        binding.toolbar.actionView.removeTextChangedListener(searchTextWatcher)
        binding.toolbar.titleView.isVisible = binding.toolbar.actionView.text.isNotEmpty()
        binding.toolbar.actionView.addTextChangedListener(searchTextWatcher)
        // A null text yields false here, which hides the recent-searches layout.
        setRecentSearchesVisible(binding.toolbar.actionView.text?.isEmpty() == true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedFloorIds =
            WSAApplication.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID)?.toMutableList()
                ?: mutableListOf()
        // Both view models are scoped to the activity, so their data is shared with the activity
        // and outlives this fragment's view.
        searchPoiViewModel = ViewModelProvider(requireActivity())[FloorPlanViewModel::class.java]
        getPoisViewModel = ViewModelProvider(this.requireActivity())[PoisViewModel::class.java]
        val highlightColor = ProjectSelectionState.getHighlightColor()
        binding.iconView.setColorFilter(highlightColor)

        activity?.window?.run {
            statusBarColor = ContextCompat.getColor(requireActivity(), R.color.white);

        }
        requireActivity().window.decorView.let { view ->
            WindowInsetsControllerCompat(requireActivity().window, view).run {
                isAppearanceLightStatusBars = true
            }
        }
        // The activity is held weakly, so the helper does not keep a finished activity in memory.
        progressView = ProgressDialogHelper(WeakReference(activity))


        // Joins the floor IDs with commas, so ["a", "b"] becomes "a,b", which is sent as the value
        // of one EQ filter on floorUuid.
        val floorIdsString = selectedFloorIds.toList().joinToString(",")
        // The dialog is shown before the fetch starts.
        progressView.showSafely()
        // The view model is passed as its own first argument.
        getPoisViewModel.fetchPois(
            getPoisViewModel,
            PoiModel(
                arrayListOf(WsaRelationType.FLOOR),
                WsaFilterOption(
                    "floorUuid",
                    WsaComparisonOperator.EQ,
                    floorIdsString
                ),
                null
            ),
            AppCallbacks(WsaRepository(WorkspaceRepository(), 24), 26)
        )

        // Search results (from the search field's watcher) replace the suggestions.
        searchPoiViewModel.result.observe(viewLifecycleOwner) { SearchPoiCallback(this, 0)(it) }

        // This observer is the only place mapReady is set, so openPoi stays inert until the
        // first POI list arrives.
        getPoisViewModel.result.observe(viewLifecycleOwner) { SearchPoiCallback(this, 2)(it) }

        binding.toolbar.titleView.setOnClickListener {
            clearSearchText()
        }
        // Each edit of the search field searches the selected floors' POIs.
        binding.toolbar.actionView.addTextChangedListener(searchWatcher)

        // Each row inflates an image-text-button layout; the two callbacks handle tapping the row
        // and tapping its button.
        recentSearchesAdapter = BookingAdapter().apply {
            binderFactory = { parent: ViewGroup ->
                ImageTextButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            // A tapped recent search opens its POI; its button removes it.
            itemBinder = PresetItemRenderer(
                requireContext(),
                resources,
                SearchPoiCallback(this@SearchPoiFragment, 5),
                SearchPoiCallback(this@SearchPoiFragment, 4)
            )
        }

        with(binding.recentSearchesList) {
            layoutManager = LinearLayoutManager(context)
            adapter = recentSearchesAdapter
        }

        suggestionsAdapter = BookingAdapter().apply {
            // Each row is a CardTwoTextBinding, which the item binder below fills in.
            binderFactory = ViewBinderFactory(10)
            // Each suggestion shows its name and type; a tap opens it.
            itemBinder = { item: SearchPoiResult, _: Int, row: CardTwoTextBinding ->
                row.itemName.text = item.name
                row.headerName.text = item.poiType
                row.itemContainer.setOnClickListener { SearchPoiCallback(this@SearchPoiFragment, 1)(item) }
            }
        }


        with(binding.suggestionsList) {
            layoutManager = LinearLayoutManager(this@SearchPoiFragment.context)
            adapter = suggestionsAdapter
        }

        // Focus only ever shows the recent searches, and only when the field is empty; losing
        // focus changes nothing.
        binding.toolbar.actionView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setRecentSearchesVisible(binding.toolbar.actionView.text.isNullOrEmpty())
            }
        }

        // Delivers the recent-search list that onResume loads from preferences.
        searchPoiViewModel.selection.observe(viewLifecycleOwner) { SearchPoiCallback(this, 3)(it) }

    }


    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * which registration requires.
     */
    private val poiDetailsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val returnedPoi =
                result.data?.getParcelableExtra<PoiDetailsUiModel>("EXTRA_POI_DETAILS")
            // When the details screen returns a POI, that POI goes back through openPoi, which
            // picks its screen again by category.
            if (returnedPoi != null) {
                openPoi(returnedPoi)
            }
        }
}
