/*
 * Shows six label buttons, one per rotation direction, each running RotateToolWhilePressed with
 * the robot model and controller interface. createPanel fills three EnumMaps keyed by direction
 * with the label, a safety-mode icon and a selected icon, binds each label to its icons and
 * action, and lays the labels out in a grid. init registers the panel as a safety mode listener.
 * Each change is moved to the Swing event thread, stored so showAxes hides the axes during a
 * safety stop, and set on every safety-mode icon.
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * tool-mounted-rotation panel for G5 Move GUI
 */
public class G5RotateToolPanel extends AbstractRotateToolPanel implements SafetyModeChangeService.SafetyModeListener {

	/**
	 * The six rotation directions; binding and icon updates loop over this list, so a direction
	 * missing here gets neither.
	 */
	private List<TCPDirection> USED_DIRECTIONS = Arrays.asList(TCPDirection.RXMINUS, TCPDirection.RXPLUS, TCPDirection.RYMINUS,
			TCPDirection.RYPLUS, TCPDirection.RZMINUS, TCPDirection.RZPLUS);

	private EnumMap<TCPDirection, JLabel> labelMap = new EnumMap<TCPDirection, JLabel>(TCPDirection.class);
	private EnumMap<TCPDirection, Icon> safetyIconMap = new EnumMap<TCPDirection, Icon>(TCPDirection.class);
	private EnumMap<TCPDirection, Icon> selectedIconMap = new EnumMap<TCPDirection, Icon>(TCPDirection.class);
	/**
	 * Latest mode from a change event; UNDEFINED_SAFETY_MODE until the first event arrives.
	 */
	private SafetyMode safetyMode = SafetyMode.UNDEFINED_SAFETY_MODE;

	/**
	 * init runs here, after the field initializers, so the maps and the direction list already
	 * exist when it runs.
	 */
	G5RotateToolPanel(TextResource textResource, MoveTabRobotModel robotModel, ControllerInterface controllerInterface) {
		super(textResource, robotModel, controllerInterface);
		init();
	}

	@Override
	void init() {
		super.init();
		setBorder(new CardBorder(textResource.tcpOrientation()));

		EventNotificationService.register(this, SafetyModeChangeService.SafetyModeListener.class, this);
	}

	@Override
	protected void createPanel() {
		JLabel rzMinusLabel = new JLabel();
		JLabel rzPlusLabel = new JLabel();
		JLabel ryMinusLabel = new JLabel();
		JLabel rxPlusLabel = new JLabel();
		JLabel rxMinusLabel = new JLabel();
		JLabel ryPlusLabel = new JLabel();

		setLabelNames(rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);

		putInMaps(TCPDirection.RXMINUS, rxMinusLabel, LabelImageResource.rxMinusBlue(), LabelImageResource.rxMinusYellow(), LabelImageResource.rxMinusSelected());
		putInMaps(TCPDirection.RXPLUS, rxPlusLabel, LabelImageResource.rxPlusBlue(), LabelImageResource.rxPlusYellow(), LabelImageResource.rxPlusSelected());
		putInMaps(TCPDirection.RYMINUS, ryMinusLabel, LabelImageResource.ryMinusBlue(), LabelImageResource.ryMinusYellow(), LabelImageResource.ryMinusSelected());
		putInMaps(TCPDirection.RYPLUS, ryPlusLabel, LabelImageResource.ryPlusBlue(), LabelImageResource.ryPlusYellow(), LabelImageResource.ryPlusSelected());
		putInMaps(TCPDirection.RZMINUS, rzMinusLabel, LabelImageResource.rzMinusBlue(), LabelImageResource.rzMinusYellow(), LabelImageResource.rzMinusSelected());
		putInMaps(TCPDirection.RZPLUS, rzPlusLabel, LabelImageResource.rzPlusBlue(), LabelImageResource.rzPlusYellow(), LabelImageResource.rzPlusSelected());

		// Binds each label to its safety-mode and selected icons and to a RotateToolWhilePressed
		// action for its direction, all taken from the maps filled above.
		for (TCPDirection tcpDirection : USED_DIRECTIONS) {
			LabelUtils.bindIconButton(labelMap.get(tcpDirection), safetyIconMap.get(tcpDirection), selectedIconMap.get(tcpDirection),
					new RotateToolWhilePressed(robotModel, tcpDirection, controllerInterface));
		}

		addLayout(toolPanel, rzMinusLabel, rzPlusLabel, ryMinusLabel, rxPlusLabel, rxMinusLabel, ryPlusLabel);
	}

	private void putInMaps(TCPDirection tcpDirection, JLabel jLabel, Icon blueIcon, Icon yellowIcon, Icon selectedIcon) {
		labelMap.put(tcpDirection, jLabel);
		// Each direction gets its own SafetyModeIcon built from the blue and yellow images with
		// NORMAL passed in; updateIcons later sets the current mode on it.
		safetyIconMap.put(tcpDirection, new SafetyModeIcon(blueIcon, yellowIcon, SafetyMode.NORMAL));
		selectedIconMap.put(tcpDirection, selectedIcon);
	}

	/**
	 * Grid: RZ+ and RZ- side by side in row 0; RY- in row 1 across three columns; RX+ and RX- in
	 * row 2, 20 pixels apart; RY+ in row 3 across three columns. Negative top insets of 24 or 25
	 * pixels pull rows 1 to 3 upward so the icons sit closer together.
	 */
	@Override
	void addLayout(JPanel panel, JLabel rzMinus, JLabel rzPlus, JLabel ryMinus, JLabel rxPlus,
				   JLabel rxMinus, JLabel ryPlus) {
		panel.setLayout(new GridBagLayout());
		panel.setBorder(new EmptyBorder(10,0,10,0));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(-25,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;
		panel.add(ryMinus, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(rzPlus, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		panel.add(rzMinus, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(-24,0,0,20);
		panel.add(rxPlus, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new Insets(-24,20,0,0);
		panel.add(rxMinus, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(-24,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;
		panel.add(ryPlus, gbc);
	}

	JLabel getDirectionLabel(TCPDirection direction) {
		return labelMap.get(direction);
	}

	/**
	 * The mode is stored before update(), so showAxes already returns the new value if it is
	 * consulted during that refresh; afterwards the icons get the mode and the panel repaints.
	 */
	void updateIcons(SafetyMode oldValue, SafetyMode newValue) {
		safetyMode = newValue;

		update();

		// The cast holds because putInMaps stores only SafetyModeIcon values in this map.
		for (TCPDirection tcpDirection : USED_DIRECTIONS) {
			((SafetyModeIcon)safetyIconMap.get(tcpDirection)).setSafetyMode(newValue);
		}
		this.repaint();
	}

	@Override
	protected boolean showAxes() {
		// Axes are hidden during a safety stop even when the superclass would show them.
		return super.showAxes() && !SafetyModes.isSafetyStop(safetyMode);
	}

	@Override
	public void safetyModeChanged(final SafetyMode oldValue, final SafetyMode newValue) {
		// The icon update is queued on the Swing event thread with invokeLater instead of running
		// on the thread that delivered the event.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateIcons(oldValue, newValue);
			}
		});

	}
}
