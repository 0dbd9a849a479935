/*
 * Builds a form panel with two labels, Feature and Active TCP, above a feature combo box and a
 * read-only TCP text field. Selection changes in the combo box go to the item listener passed in.
 * The TCP field changes only through setDisplayedTCP, and refreshing the combo box from the
 * current installation is delegated to it.
 */
package com.ur.move;

import com.ur.move.resources.TextResource;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.ViewContext;

import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RobotStateView {

    private final JPanel panel;
    private final GeomFeatureComboBox geomFeaturesComboBox;
    private final JTextField displayedTCPField;
    /**
     * Set on the combo box as its component name for lookup. The field is public static but not
     * final.
     */
    public static String GEOM_FEATURE_COMBOBOX_NAME = "RobotStateView.GeomFeatureComboBox";

    RobotStateView(ViewContext view, MoveTabRobotModel robotModel, FeaturesLookup featuresLookup, ItemListener geomFeatureSelectionListener) {
        geomFeaturesComboBox = new GeomFeatureComboBox(robotModel, featuresLookup);
        geomFeaturesComboBox.setName(GEOM_FEATURE_COMBOBOX_NAME);
        geomFeaturesComboBox.addItemListener(geomFeatureSelectionListener);
        
        displayedTCPField = new JTextField();
        // Neither focusable nor editable, so it only shows the name set through setDisplayedTCP.
        displayedTCPField.setFocusable(false);
        displayedTCPField.setEditable(false);

        TextResource text = view.getTextResource(TextResource.class);
        panel = view.createFormBuilder()
            .label(text.Feature())
            .label(text.ActiveTCP())
            .end()
            .component(geomFeaturesComboBox)
            .component(displayedTCPField)
            .getPanel();

        panel.setBorder(BorderFactory.createEmptyBorder());
    }

    void setDisplayedTCP(String name) {
        displayedTCPField.setText(name);
    }

    void updateFeatureComboboxWithCurrentInstallation() {
        geomFeaturesComboBox.updateFeatureComboboxWithCurrentInstallation();
    }

    ViewableGeomFeature getSelectedFeature() {
        return geomFeaturesComboBox.getSelectedFeature();
    }

    public JPanel getPanel() { return panel; }
}
