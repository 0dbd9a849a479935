/*
 * Builds the translate-tool card: six direction labels act as press-and-hold buttons, and each one
 * moves the tool centre point in its direction through a TranslateToolWhilePressed. createPanel
 * fills three EnumMaps keyed by TCPDirection with the label, a safety-mode icon and a pressed
 * icon, then binds each label through LabelUtils. The panel listens for safety-mode changes and
 * passes each change to the Swing event thread. There, updateIcons stores the mode, refreshes the
 * panel and switches every SafetyModeIcon to the new mode. The stored mode also lets showAxes hide
 * the axes while the robot is in a safety stop.
 */
package com.ur.move;

import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.move.resources.LabelImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.swing.LabelUtils;
import com.ur.swing.g5.CardBorder;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class G5TranslateToolPanel extends AbstractTranslateToolPanel
        implements SafetyModeChangeService.SafetyModeListener {
    /**
     * The six directions that get a label; createPanel binds only these and updateIcons retunes
     * only these, so a direction left out here gets neither a press action nor a safety colour.
     */
    private List<TCPDirection> USED_DIRECTIONS = Arrays.asList(TCPDirection.LEFT, TCPDirection.RIGHT,
            TCPDirection.UP, TCPDirection.DOWN, TCPDirection.BACKWARD, TCPDirection.FORWARD);
    private EnumMap<TCPDirection, JLabel> labelMap = new EnumMap<>(TCPDirection.class);
    /**
     * Holds SafetyModeIcon instances typed as Icon; updateIcons casts them back to change their
     * mode.
     */
    private EnumMap<TCPDirection, Icon> safetyIconMap = new EnumMap<>(TCPDirection.class);
    private EnumMap<TCPDirection, Icon> selectedIconMap = new EnumMap<>(TCPDirection.class);
    /**
     * Last mode received from the controller; showAxes reads it.
     */
    private SafetyMode safetyMode;

    G5TranslateToolPanel(TextResource textResource, MoveTabRobotModel robotModel,
                         ControllerInterface controllerInterface) {
        super(textResource, robotModel, controllerInterface);
        // Starts undefined, so showAxes has a defined value to test before the first change event
        // arrives.
        safetyMode = SafetyMode.UNDEFINED_SAFETY_MODE;
        init();
        // Subscribes this panel so that safetyModeChanged receives each controller mode change.
        EventNotificationService.register(this, SafetyModeChangeService.SafetyModeListener.class, this);
    }

    @Override
    void init() {
        super.init();
        setBorder(new CardBorder(textResource.tcpPosition()));
    }

    @Override
    protected void createPanel() {
        JLabel zMinusLabel = new JLabel();
        JLabel zPlusLabel = new JLabel();
        JLabel xMinusLabel = new JLabel();
        JLabel xPlusLabel = new JLabel();
        JLabel yMinusLabel = new JLabel();
        JLabel yPlusLabel = new JLabel();
        JLabel blankLabel = new JLabel();

        setLabelNames(zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel);

        // Maps each direction to its axis images: BACKWARD and FORWARD use x minus and x plus,
        // LEFT and RIGHT use y minus and y plus, DOWN and UP use z minus and z plus.
        putInMaps(TCPDirection.BACKWARD, xMinusLabel, LabelImageResource.xMinusBlue(),
                LabelImageResource.xMinusYellow(), LabelImageResource.xMinusSelected());
        putInMaps(TCPDirection.FORWARD, xPlusLabel, LabelImageResource.xPlusBlue(),
                LabelImageResource.xPlusYellow(), LabelImageResource.xPlusSelected());
        putInMaps(TCPDirection.LEFT, yMinusLabel, LabelImageResource.yMinusBlue(),
                LabelImageResource.yMinusYellow(), LabelImageResource.yMinusSelected());
        putInMaps(TCPDirection.RIGHT, yPlusLabel, LabelImageResource.yPlusBlue(),
                LabelImageResource.yPlusYellow(), LabelImageResource.yPlusSelected());
        putInMaps(TCPDirection.DOWN, zMinusLabel, LabelImageResource.zMinusBlue(),
                LabelImageResource.zMinusYellow(), LabelImageResource.zMinusSelected());
        putInMaps(TCPDirection.UP, zPlusLabel, LabelImageResource.zPlusBlue(),
                LabelImageResource.zPlusYellow(), LabelImageResource.zPlusSelected());

        // Gives each used label its safety icon, its pressed icon and a press action that moves
        // toward that direction, all passed to LabelUtils.bindIconButton.
        for (TCPDirection tcpDirection : USED_DIRECTIONS) {
            LabelUtils.bindIconButton(labelMap.get(tcpDirection), safetyIconMap.get(tcpDirection), selectedIconMap.get(tcpDirection),
                    new TranslateToolWhilePressed(robotModel, tcpDirection, controllerInterface));
        }

        // blankLabel gets no binding or icon and is only handed to the layout.
        addLayout(toolPanel, zMinusLabel, zPlusLabel, xMinusLabel, xPlusLabel, yMinusLabel, yPlusLabel, blankLabel);
    }

    private void putInMaps(TCPDirection tcpDirection, JLabel jLabel, Icon blueIcon, Icon yellowIcon, Icon selectedIcon) {
        labelMap.put(tcpDirection, jLabel);
        // Wraps the blue and yellow images in one SafetyModeIcon that starts in NORMAL mode until
        // updateIcons changes it.
        safetyIconMap.put(tcpDirection, new SafetyModeIcon(blueIcon, yellowIcon, SafetyMode.NORMAL));
        selectedIconMap.put(tcpDirection, selectedIcon);
    }

    @Override
    void addLayout(JPanel translateToolPanel, JLabel zMinusLabel, JLabel zPlusLabel, JLabel xMinusLabel,
                   JLabel xPlusLabel, JLabel yMinusLabel, JLabel yPlusLabel, JLabel blankLabel) {
        super.addLayout(translateToolPanel, zMinusLabel, zPlusLabel, xMinusLabel,
                xPlusLabel, yMinusLabel, yPlusLabel, blankLabel);
        // Adds 10 pixels of space above and below the inherited layout.
        translateToolPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
    }

    /**
     * Returns null for a direction outside USED_DIRECTIONS or before createPanel has filled the
     * map.
     */
    JLabel getDirectionLabel(TCPDirection direction) {
        return labelMap.get(direction);
    }

    /**
     * Stores the mode before calling update(), so showAxes already sees the new value during the
     * refresh; the icons are switched afterwards and then repainted.
     */
    void updateIcons(SafetyMode oldValue, SafetyMode newValue) {
        safetyMode = newValue;
        update();
        for (TCPDirection tcpDirection : USED_DIRECTIONS) {
            ((SafetyModeIcon) safetyIconMap.get(tcpDirection)).setSafetyMode(newValue);
        }
        repaint();
    }

    @Override
    protected boolean showAxes() {
        // Axes appear only when the base class allows them and the current mode is not a safety
        // stop.
        return super.showAxes() && !SafetyModes.isSafetyStop(safetyMode);
    }

    public void safetyModeChanged(final SafetyMode oldValue, final SafetyMode newValue) {
        // Runs the change on the Swing event thread because it touches components; queued changes
        // are applied in the order they arrive.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateIcons(oldValue, newValue);
            }
        });
    }
}
