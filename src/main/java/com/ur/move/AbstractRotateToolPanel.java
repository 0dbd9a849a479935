/*
 * Shows six rotation jog buttons that turn the robot tool about its X, Y and Z axes while held.
 * There are two versions of the buttons. The labeled version is built here, with coloured icons
 * wired to RotateToolWhilePressed handlers. The plain toolPanel is filled by the subclass in
 * createPanel. After construction, init must be called once. It builds both panels but adds only
 * one, chosen by showAxes(). Later update() calls swap which panel is shown without rebuilding
 * either one.
 */
package com.ur.move;

import com.ur.move.resources.LabelImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.LabelUtils;

import javax.swing.JLabel;
import javax.swing.JPanel;

abstract class AbstractRotateToolPanel extends JPanel {
    /**
     * Component names that subclasses give their labels through setLabelNames, so each button can
     * be found by name.
     */
    public static final String RZ_MINUS = "ROTATE_Z_MINUS";
    public static final String RZ_PLUS = "ROTATE_Z_PLUS";
    public static final String RX_MINUS = "ROTATE_X_MINUS";
    public static final String RX_PLUS = "ROTATE_X_PLUS";
    public static final String RY_MINUS = "ROTATE_Y_MINUS";
    public static final String RY_PLUS = "ROTATE_Y_PLUS";

    protected final MoveTabRobotModel robotModel;
    protected final TextResource textResource;
    protected final JPanel toolPanel = new JPanel();
    private final JPanel labledToolPanel = new JPanel();
    protected ControllerInterface controllerInterface;

    AbstractRotateToolPanel( TextResource textResource, MoveTabRobotModel robotModel, ControllerInterface controllerInterface) {
        this.robotModel = robotModel;
        this.textResource = textResource;
        this.controllerInterface = controllerInterface;
    }
    
    /**
     * Builds both panels before adding one, so a later update can switch to either. A second call
     * adds another child without removing the first, because only update calls removeAll.
     */
    void init() {
        createPanels();
        addPanel();
    }

    private void createPanels() {
        createLabeledPanel();
        createPanel();
    }

    abstract protected void createPanel();

    /**
     * The labels are new on each call. Icons and press handlers are bound first, then the subclass
     * decides where each label sits in labledToolPanel.
     */
    private void createLabeledPanel() {
        JLabel rzMinusLabel = new JLabel();
        JLabel rzPlusLabel = new JLabel();
        JLabel ryMinusLabel = new JLabel();
        JLabel rxPlusLabel = new JLabel();
        JLabel rxMinusLabel = new JLabel();
        JLabel ryPlusLabel = new JLabel();

        addLabledIcon(rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);

        addLayout(labledToolPanel, rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);
    }

    /**
     * Receives labledToolPanel and must place all six labels in it; the labels already have their
     * icons and handlers when this runs.
     */
    abstract void addLayout(JPanel panel, JLabel rzMinusLabel, JLabel rzPlusLabel, JLabel ryMinusLabel, JLabel rxPlusLabel, JLabel rxMinusLabel, JLabel ryPlusLabel);

    /**
     * Each label gets a normal icon, a pressed icon and a handler for one rotation direction, for
     * example ryMinusLabel with TCPDirection.RYMINUS. Changing an argument's position in the calls
     * above sends presses to the wrong axis.
     */
    private void addLabledIcon(JLabel rzMinusLabel, JLabel rzPlusLabel, JLabel ryMinusLabel, JLabel rxPlusLabel, JLabel rxMinusLabel, JLabel ryPlusLabel) {

        LabelUtils.bindIconButton(ryMinusLabel, LabelImageResource.ryMinusGreenLabel(),
                LabelImageResource.ryMinusSelectedLabel(),  new RotateToolWhilePressed(robotModel, TCPDirection.RYMINUS, controllerInterface));
        LabelUtils.bindIconButton(rzPlusLabel, LabelImageResource.rzPlusBlueLabel(),
                LabelImageResource.rzPlusSelectedLabel(),   new RotateToolWhilePressed(robotModel, TCPDirection.RZPLUS, controllerInterface));
        LabelUtils.bindIconButton(rzMinusLabel, LabelImageResource.rzMinusBlueLabel(),
                LabelImageResource.rzMinusSelectedLabel(),  new RotateToolWhilePressed(robotModel, TCPDirection.RZMINUS, controllerInterface));
        LabelUtils.bindIconButton(rxPlusLabel, LabelImageResource.rxPlusRedLabel(),
                LabelImageResource.rxPlusSelectedLabel(),   new RotateToolWhilePressed(robotModel, TCPDirection.RXPLUS, controllerInterface));
        LabelUtils.bindIconButton(rxMinusLabel, LabelImageResource.rxMinusRedLabel(),
                LabelImageResource.rxMinusSelectedLabel(),  new RotateToolWhilePressed(robotModel, TCPDirection.RXMINUS, controllerInterface));
        LabelUtils.bindIconButton(ryPlusLabel, LabelImageResource.ryPlusGreenLabel(),
                LabelImageResource.ryPlusSelectedLabel(),   new RotateToolWhilePressed(robotModel, TCPDirection.RYPLUS, controllerInterface));
    }

    public void update() {
        update(showAxes());
    }

    /**
     * removeAll drops whichever panel is currently shown. revalidate and repaint are needed so the
     * swapped child is laid out and drawn.
     */
    public void update(boolean showAxes) {
        removeAll();
        addPanel(showAxes);
        revalidate();
        repaint();
    }

    private void addPanel() {
        addPanel(showAxes());
    }
    
    private void addPanel(boolean showAxes) {
        if (showAxes) {
            add(labledToolPanel);
        } else {
            add(toolPanel);
        }
    }
    
    /**
     * Returns false when there is no joggable feature, which selects the plain toolPanel.
     */
    protected boolean showAxes() {        
        return (robotModel.getJoggableGeomFeature() != null 
                && robotModel.getJoggableGeomFeature().getShowAxes());        
    }

    /**
     * Helper for subclasses. The parameter order matches addLayout, not the order of the
     * constants.
     */
    protected void setLabelNames(JLabel rzMinusLabel, JLabel rzPlusLabel, JLabel ryMinusLabel, JLabel rxPlusLabel, JLabel rxMinusLabel, JLabel ryPlusLabel) {
        rzMinusLabel.setName(RZ_MINUS);
        rzPlusLabel.setName(RZ_PLUS);
        rxMinusLabel.setName(RX_MINUS);
        rxPlusLabel.setName(RX_PLUS);
        ryMinusLabel.setName(RY_MINUS);
        ryPlusLabel.setName(RY_PLUS);
    }
}
