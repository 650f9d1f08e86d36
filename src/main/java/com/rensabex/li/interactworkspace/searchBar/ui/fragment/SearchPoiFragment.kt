package com.rensabex.li.interactworkspace.searchBar.ui.fragment

import adapter.BookingAdapter
import analytics.logEvent
import databinding.FragmentSearchPoiBinding
import app.poi.catalog.PoiCategory
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import floors.findFloorById
import floors.getHighlightColor
import handler.ResultHandler
import app.progress.ProgressDialogHelper
import app.ui.adapter.PresetItemRenderer
import request.PoiFilterType
import app.poi.model.PoiModel
import ui.floorplan.FloorPlanViewModel
import app.booking2.PreferenceKey
import suggestions.ItemViewBinder
import app.poi.model3.PoiDetailsUiModel
import util.preferences
import util.setVisible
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

    private var _binding: FragmentSearchPoiBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any call to it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private lateinit var recentSearchesAdapter: BookingAdapter
    private lateinit var suggestionsAdapter: BookingAdapter

    private lateinit var searchPoiViewModel: FloorPlanViewModel
    private lateinit var getPoisViewModel: PoisViewModel
    private var pois: List<PoiDetailsUiModel>? = null
    private var activityHolder: ProgressDialogHelper? = null
    private var isMapReady: Boolean = false
    private var selectedFloorIds = mutableListOf<String>()
    val detailsPoiTypes = arrayListOf(
        PoiCategory.MEETING_ROOM,
        PoiCategory.FOOD_AND_DRINK
    )



    fun setSearchVisible(visible: Boolean) {
        binding.searchContainer.setVisible(visible)

    }

    fun openPoi(poi: PoiDetailsUiModel?) {
        // Does nothing until the POI list has arrived, because the result observer sets isMapReady
        // and the search results depend on pois.
        if (isMapReady) {
            clearSearchText()
            // A null poi has a null category, which is never in detailsPoiTypes, so it falls
            // through to the map branch with an empty floor id.
            if (detailsPoiTypes.contains(poi?.poiCategory)) {
                with(Intent(activity, PoiDetailsActivity::class.java)) {
                    putExtra("EXTRA_POI_DETAILS", poi)
                    putExtra("FLOOR_UUID", poi?.floorUuid)
                    poiDetailsLauncher.launch(this)
                }
            } else {
                val floor = findFloorById(poi?.floorUuid.orEmpty())
                with(Intent(context, CommonMapActivity::class.java)) {
                    putParcelableArrayListExtra(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                        arrayListOf(poi)
                    )

                    // Qualify map file url
                    var qualifiedMapFiltLink =
                        floor?.attributes?.layout?.url
                    // Rewrites the layout URL only when it is non-empty and not already rewritten,
                    // so passing an already qualified link through again leaves it unchanged.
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
                    // Copied into a new ArrayList because the extra needs a serializable list; a
                    // floor with no layout sends an empty list instead of null.
                    putExtra(
                        "EXTRA_REFERENCE_POINTS",
                        ArrayList(floor?.attributes?.layout?.referencePoints ?: arrayListOf())
                    )
                    putExtra("EXTRA_HEIGHT", floor?.attributes?.layout?.height?.toDouble())
                    putExtra("FLOOR_UUID", poi?.floorUuid)
                    putExtra("EXTRA_IS_POI_CLICKABLE", false)
                    startActivity(this)
                }
            }
        }
    }

    fun setRecentSearchesVisible(visible: Boolean) {
        binding.recentSearchesLayout.setVisible(visible)
        // A null item list counts as non-empty here and keeps the header visible.
        if (recentSearchesAdapter.items?.isEmpty() == true) {
            binding.recentSearchesHeader.visibility = View.GONE
        } else {
            binding.recentSearchesHeader.visibility = View.VISIBLE
        }
    }

    fun setEmptyViewVisible(visible: Boolean) {
        binding.emptyLayout.setVisible(visible)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchPoiBinding.inflate(inflater, container, false)
        logEvent("Search Tab Clicked", null)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    fun clearSearchText() {
        binding.toolbar.actionView.setText("")
    }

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
        // Reloads the stored selection on each resume so the recent searches list reflects changes
        // saved while the fragment was paused.
        searchPoiViewModel.mutableSelection.value =
            preferences().getAllValues()
        // Removes the watcher before the visibility sync so the same watcher is never registered
        // twice across repeated resumes.
        binding.toolbar.actionView.removeTextChangedListener(searchTextWatcher)
        binding.toolbar.titleView.isVisible = binding.toolbar.actionView.text.isNotEmpty()
        binding.toolbar.actionView.addTextChangedListener(searchTextWatcher)
        setRecentSearchesVisible(binding.toolbar.actionView.text?.isEmpty() == true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Floor ids come from a preference set, so their order is not guaranteed; a missing set
        // yields an empty list and an empty filter value.
        selectedFloorIds =
            preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID)?.toMutableList()
                ?: mutableListOf()
        searchPoiViewModel = ViewModelProvider(requireActivity())[FloorPlanViewModel::class.java]
        getPoisViewModel = ViewModelProvider(this.requireActivity())[PoisViewModel::class.java]
        val highlightColor = getHighlightColor()
        binding.iconView.setColorFilter(highlightColor)

        activity?.window?.run {
            statusBarColor = ContextCompat.getColor(requireActivity(), R.color.white);

        }
        requireActivity().window.decorView.let { view ->
            WindowInsetsControllerCompat(requireActivity().window, view).run {
                isAppearanceLightStatusBars = true
            }
        }
        // Holds the activity weakly so the helper does not keep a destroyed activity alive.
        activityHolder = ProgressDialogHelper(WeakReference(activity))


        // Sends several floors as one comma-joined value under an EQ comparison, for example "a,b"
        // for floors a and b.
        val floorIdsString = selectedFloorIds.toList().joinToString(",")
        val resultHandler = ResultHandler()
        val onResult = { data: Any? -> resultHandler.handle(data) }
        getPoisViewModel.fetchPois(
            poiModel = PoiModel(
                filterTypes = arrayListOf(PoiFilterType.FLOOR),
                filterOption = WsaFilterOption(
                    "floorUuid",
                    WsaComparisonOperator.EQ,
                    floorIdsString
                ),
                null
            ),
            callback = { data ->
                onResult(data)
            }
        )

        // Shows only the POI whose uuid matches the polygon's poiId, ignoring case; nothing
        // happens until pois has loaded.
        searchPoiViewModel.result.observe(viewLifecycleOwner) { poiInfoFromPolygon ->
            if (poiInfoFromPolygon != null) {
                setSearchVisible(true)
                pois?.let { pois ->
                    val data = pois.filter { it.uuid?.lowercase() == poiInfoFromPolygon.poiId.lowercase() }

                    suggestionsAdapter.items = data
                    // The empty view appears only when the search text is non-empty, so an empty
                    // query with no match shows no empty state.
                    val emptyView =
                        suggestionsAdapter.items.isNullOrEmpty() && binding.toolbar.actionView.text.isNotEmpty()
                    setEmptyViewVisible(emptyView)
                }
            }
        }

        // This observer is the only place isMapReady is set, so openPoi stays inert until the
        // first POI list arrives.
        getPoisViewModel.result.observe(viewLifecycleOwner) { poiList ->
            pois = poiList
            isMapReady = true
        }

        binding.toolbar.titleView.setOnClickListener {
            clearSearchText()
        }

        recentSearchesAdapter = BookingAdapter().apply {
            binderFactory = {
                null
            }
            renderer = PresetItemRenderer(
                context = requireContext(),
                resources = resources,
                onTextLinkClick = { text ->
                    binding.toolbar.actionView.setText("")
                    binding.toolbar.actionView.setText(text)
                    binding.toolbar.actionView.setSelection(binding.toolbar.actionView.text.length)
                    binding.toolbar.actionView.requestFocus()
                },
                onRemove = { text ->
                    searchPoiViewModel.mutableSelection.value =
                        searchPoiViewModel.selection.value.orEmpty() - text
                }
            )
        }

        with(binding.recentSearchesList) {
            layoutManager = LinearLayoutManager(context)
            adapter = recentSearchesAdapter
        }

        suggestionsAdapter = BookingAdapter().apply {
            binderFactory = {
                null
            }
            renderer = ItemViewBinder(
                context = requireContext()
            ) { item ->
                if (item is PoiDetailsUiModel) {
                    openPoi(item)
                }
            }
        }


        with(binding.suggestionsList) {
            // Uses the fragment's context explicitly, since inside this with block the bare name
            // would resolve to the RecyclerView's context.
            layoutManager = LinearLayoutManager(this@SearchPoiFragment.context)
            adapter = suggestionsAdapter
        }

        binding.toolbar.actionView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // On focus, recent searches show only while the query is empty.
                setRecentSearchesVisible(binding.toolbar.actionView.text.isNullOrEmpty())
            }
        }

        searchPoiViewModel.selection.observe(
            viewLifecycleOwner
        ) {
            recentSearchesAdapter.items = it.toList()
            // The list is hidden when the selection is empty, whatever the current query.
            setRecentSearchesVisible(it.isNotEmpty())
        }

    }


    /**
     * Registered as a property initializer so it exists before the fragment is created, since
     * registerForActivityResult must be called before the STARTED state. A POI returned from the
     * details screen is reopened through openPoi, which takes it down the same category branch
     * again.
     */
    private val poiDetailsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val returnedPoi =
                result.data?.getParcelableExtra<PoiDetailsUiModel>("EXTRA_POI_DETAILS")
            if (returnedPoi != null) {
                openPoi(returnedPoi)
            }
        }
}
