/*
 * Combo box listing the joggable geometric features of the current installation. Its selection is
 * kept in step with the feature stored in the robot model: a stale or unusable choice is replaced
 * by the first list entry.
 */
package com.ur.move;

import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class GeomFeatureComboBox extends JComboBox {
    private final MoveTabRobotModel robotModel;
    private FeaturesLookup featuresLookup;

    GeomFeatureComboBox(final MoveTabRobotModel robotModel, FeaturesLookup featuresLookup) {
        // Holds a single "No feature" string until the first
        // updateFeatureComboboxWithCurrentInstallation call replaces the model.
        super(new DefaultComboBoxModel(new String[]{"No feature"}));
        this.robotModel = robotModel;
        this.featuresLookup = featuresLookup;
    }

    /**
     * Rebuilds the list, then re-resolves the model's feature by name so it points to the current
     * installation's object. If there is no feature, or the name no longer resolves to a joggable
     * feature, it falls back to item 0 and then selects that feature.
     */
    void updateFeatureComboboxWithCurrentInstallation() {
        setModel(new DefaultComboBoxModel<>(featuresLookup.getFeatureContainer().getJoggableGeomNodes()));
        if (robotModel.getJoggableGeomFeature() == null) {
            robotModel.setJoggableGeomFeature((ViewableGeomFeature) getItemAt(0));
        } else {
            robotModel.setJoggableGeomFeature(updateReferenceToGeomFeature(robotModel.getJoggableGeomFeature().getName()));
            if (isNotJoggable(robotModel.getJoggableGeomFeature())) {
                robotModel.setJoggableGeomFeature((ViewableGeomFeature) getItemAt(0));
            }
        }
        setSelectedItem(robotModel.getJoggableGeomFeature());
    }

    private ViewableGeomFeature updateReferenceToGeomFeature(String geomFeatureName) {
        return (ViewableGeomFeature) featuresLookup.getFeatureContainer().getFeatureByName(geomFeatureName);
    }

    private static boolean isNotJoggable(ViewableGeomFeature geomFeature) {
        // A null lookup result counts as not joggable, so a removed feature also falls back to
        // item 0.
        return geomFeature == null || !geomFeature.isJoggableEnabled();
    }

    ViewableGeomFeature getSelectedFeature() {
        return (ViewableGeomFeature) getSelectedItem();
    }
}
