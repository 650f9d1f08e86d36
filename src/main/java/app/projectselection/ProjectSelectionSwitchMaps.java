/*
 * Builds two static tables that map enum ordinals to case numbers, so a switch indexes a table by
 * ordinal instead of relying on the ordinal values themselves. WsaTypeToInclude maps SITES,
 * BUILDINGS and FLOORS to 1 through 3; WsaComparisonOperator maps LT, LE, EQ, GE, GT, NE and LIKE
 * to 1 through 7. Any other constant keeps 0.
 */
package app.projectselection;

import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator;
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude;

/**
 * Ordinal lookup tables for switches over the project selection enums.
 */
public abstract class ProjectSelectionSwitchMaps {
    public static final int[] $SwitchMap$com$signify$li$interactworkspace$projectselection$model$WsaTypeToInclude;
    public static final int[] $SwitchMap$com$signify$li$interactworkspace$projectselection$model$WsaComparisonOperator;

    static {
        // Sized from values().length so every ordinal has a slot; e.g. three constants give slots
        // 0 to 2.
        int[] typeOrdinals = new int[WsaTypeToInclude.values().length];
        try {
            typeOrdinals[WsaTypeToInclude.SITES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeOrdinals[WsaTypeToInclude.BUILDINGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeOrdinals[WsaTypeToInclude.FLOORS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$signify$li$interactworkspace$projectselection$model$WsaTypeToInclude = typeOrdinals;
        // Same scheme for the comparison operators, with its own table sized from their count.
        int[] operatorOrdinals = new int[WsaComparisonOperator.values().length];
        try {
            operatorOrdinals[WsaComparisonOperator.LT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            operatorOrdinals[WsaComparisonOperator.LE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            operatorOrdinals[WsaComparisonOperator.EQ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            operatorOrdinals[WsaComparisonOperator.GE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            operatorOrdinals[WsaComparisonOperator.GT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            operatorOrdinals[WsaComparisonOperator.NE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            operatorOrdinals[WsaComparisonOperator.LIKE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$signify$li$interactworkspace$projectselection$model$WsaComparisonOperator = operatorOrdinals;
    }

    public ProjectSelectionSwitchMaps() {
    }
}
