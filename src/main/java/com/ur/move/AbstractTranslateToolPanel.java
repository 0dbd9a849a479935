/*
 * Shows six jog buttons that move the robot tool in a straight line along X, Y or Z while held.
 * There are two versions. The labeled version is built and laid out here. The plain toolPanel is
 * filled by the subclass in createPanel. After construction, init must be called once. It builds
 * both panels and adds only the one chosen by showAxes(); update() later swaps between them. Each
 * labeled icon is bound to a TranslateToolWhilePressed with a fixed direction.
 */
package com.ur.move;

import com.ur.move.resources.LabelImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.LabelUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractTranslateToolPanel extends JPanel {
    public static final String Z_MINUS = "TRANSLATE_Z_MINUS";
    public static final String Z_PLUS = "TRANSLATE_Z_PLUS";
    public static final String X_MINUS = "TRANSLATE_X_MINUS";
    public static final String X_PLUS = "TRANSLATE_X_PLUS";
    public static final String Y_MINUS = "TRANSLATE_Y_MINUS";
    public static final String Y_PLUS = "TRANSLATE_Y_PLUS";

    protected final MoveTabRobotModel robotModel;
    protected final TextResource textResource;
    protected final ControllerInterface controllerInterface;
    /**
     * Package-private, so the subclass can fill it in createPanel. It is shown only when
     * showAxes() is false.
     */
    final JPanel toolPanel = new JPanel();
    private final JPanel labeledToolPanel = new JPanel();

    AbstractTranslateToolPanel(TextResource textResource, MoveTabRobotModel robotModel, ControllerInterface controllerInterface) {
        this.robotModel = robotModel;
        this.textResource = textResource;
        this.controllerInterface = controllerInterface;
    }

    /**
     * Builds both panels before adding one, so update can switch between them later. A second call
     * adds an extra child, because only update calls removeAll.
     */
    void init() {
        createPanels();
        addPanel();
    }

    private void createPanels() {
        createLabeledPanel();
        createPanel();
    }

    private void addPanel() {
        addPanel(showAxes());
    }

    /**
     * The panel is given exactly one of the two children at a time. The caller must clear the old
     * one first, as update does.
     */
    private void addPanel(boolean showAxes) {
        if (showAxes) {
            add(labeledToolPanel);
        } else {
            add(toolPanel);
        }
    }

    abstract protected void createPanel();

    /**
     * blankLabel has no icon or handler. It only holds the centre cell of the grid open.
     */
    private void createLabeledPanel() {
        JLabel zMinusLabel = new JLabel();
        JLabel zPlusLabel = new JLabel();
        JLabel xMinusLabel = new JLabel();
        JLabel xPlusLabel = new JLabel();
        JLabel yMinusLabel = new JLabel();
        JLabel yPlusLabel = new JLabel();
        JLabel blankLabel = new JLabel();

        addLabeledIcon(zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel);

        addLayout(labeledToolPanel, zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel, blankLabel);
    }

    /**
     * Direction mapping: zPlus goes to UP, zMinus to DOWN, xMinus to BACKWARD, xPlus to FORWARD,
     * yMinus to LEFT and yPlus to RIGHT. Swapping the constructor arguments here reverses a jog
     * direction.
     */
    private void addLabeledIcon(JLabel zMinusLabel, JLabel zPlusLabel, JLabel xMinusLabel, JLabel xPlusLabel, JLabel yMinusLabel, JLabel yPlusLabel) {
        LabelUtils.bindIconButton(zPlusLabel, LabelImageResource.zPlusBlueLable(),
                LabelImageResource.zPlusSelectedLabel(),    new TranslateToolWhilePressed(robotModel, TCPDirection.UP, controllerInterface));
        LabelUtils.bindIconButton(zMinusLabel, LabelImageResource.zMinusBlueLabel(),
                LabelImageResource.zMinusSelectedLabel(),   new TranslateToolWhilePressed(robotModel, TCPDirection.DOWN, controllerInterface));
        LabelUtils.bindIconButton(xMinusLabel, LabelImageResource.xMinusRedLabel(),
                LabelImageResource.xMinusSelectedLabel(),   new TranslateToolWhilePressed(robotModel, TCPDirection.BACKWARD, controllerInterface));
        LabelUtils.bindIconButton(xPlusLabel, LabelImageResource.xPlusRedLabel(),
                LabelImageResource.xPlusSelectedLabel(),    new TranslateToolWhilePressed(robotModel, TCPDirection.FORWARD, controllerInterface));
        LabelUtils.bindIconButton(yMinusLabel, LabelImageResource.yMinusGreenLabel(),
                LabelImageResource.yMinusSelectedLabel(),   new TranslateToolWhilePressed(robotModel, TCPDirection.LEFT, controllerInterface));
        LabelUtils.bindIconButton(yPlusLabel, LabelImageResource.yPlusGreenLabel(),
                LabelImageResource.yPlusSelectedLabel(),    new TranslateToolWhilePressed(robotModel, TCPDirection.RIGHT, controllerInterface));
    }

    /**
     * Lays the labels out on a grid three columns wide and four rows tall. Row 0 holds zPlus on
     * the left and zMinus on the right. Row 1 holds xMinus across all three columns. Row 2 holds
     * yMinus, the blank spacer and yPlus. Row 3 holds xPlus across all three columns. Subclasses
     * may override this, since it is not abstract.
     */
    void addLayout(JPanel translateToolPanel, JLabel zMinusLabel, JLabel zPlusLabel, JLabel xMinusLabel, JLabel xPlusLabel, JLabel yMinusLabel, JLabel yPlusLabel, JLabel blankLabel) {
        translateToolPanel.setName("moveTabTranslateToolLabel");
        translateToolPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            translateToolPanel.add(zPlusLabel, gridBagConstraints);
        }
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            translateToolPanel.add(zMinusLabel, gridBagConstraints);
        }
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 3;
            // A negative bottom inset lets xMinus overlap the row below by 7 pixels, pulling it
            // toward the Y buttons.
            gridBagConstraints.insets = new Insets(0, 0, -7, 0);
            gridBagConstraints.anchor = GridBagConstraints.CENTER;
            translateToolPanel.add(xMinusLabel, gridBagConstraints);
        }
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            translateToolPanel.add(yMinusLabel, gridBagConstraints);
        }
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 2;
            // An empty label has no minimum width, so ipadx makes the spacer at least 48 pixels
            // wide. This pushes yMinus and yPlus apart.
            gridBagConstraints.ipadx = 48;
            translateToolPanel.add(blankLabel, gridBagConstraints);
        }
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 2;
            translateToolPanel.add(yPlusLabel, gridBagConstraints);
        }
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.gridwidth = 3;
            // A negative top inset pulls xPlus 11 pixels up into the row above, mirroring the
            // xMinus overlap.
            gridBagConstraints.insets = new Insets(-11, 0, 0, 0);
            gridBagConstraints.anchor = GridBagConstraints.CENTER;
            translateToolPanel.add(xPlusLabel, gridBagConstraints);
        }
    }    
    
    /**
     * Returns false when there is no joggable feature, which selects the plain toolPanel.
     */
    protected boolean showAxes() {        
        return (robotModel.getJoggableGeomFeature() != null 
                && robotModel.getJoggableGeomFeature().getShowAxes());        
    }
    
    public void update() {
        update(showAxes());
    }
    
    /**
     * revalidate and repaint are needed after removeAll and add so the swapped child is laid out
     * and drawn.
     */
    public void update(boolean showAxes) {
        removeAll();
        addPanel(showAxes);
        revalidate();
        repaint();     
    }    
    
    /**
     * Helper for subclasses. It gives each label the matching TRANSLATE_ name constant so the
     * button can be found by name.
     */
    protected void setLabelNames(JLabel zMinusLabel, JLabel zPlusLabel, JLabel xMinusLabel, JLabel xPlusLabel, JLabel yMinusLabel, JLabel yPlusLabel) {
        zMinusLabel.setName( AbstractTranslateToolPanel.Z_MINUS);
        zPlusLabel.setName( AbstractTranslateToolPanel.Z_PLUS);
        xMinusLabel.setName( AbstractTranslateToolPanel.X_MINUS);
        xPlusLabel.setName(  AbstractTranslateToolPanel.X_PLUS);
        yMinusLabel.setName( AbstractTranslateToolPanel.Y_MINUS);
        yPlusLabel.setName(  AbstractTranslateToolPanel.Y_PLUS);
    }
}
