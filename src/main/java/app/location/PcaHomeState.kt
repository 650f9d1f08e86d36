package app.location

/**
 * State of the landing screen's indoor positioning, posted to SelectedItemViewModel.selectedItem.
 */
enum class PcaHomeState {
    /**
     * Each state is a constant; adding one needs handling in every when over this enum.
     */
    ScanningInProgress,
    LocationDetectionInProgress,
    AreaFetchingInProgress,
    DisplayTemperatureAndLightControlArea,
    NoControllableDevicesError,
    RequestLocationPermissionPrompt,
    PermissionError,
    Error
}
