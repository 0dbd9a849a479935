/*
 * Builds and drives the Move tab screen. The constructor lays out the tool panel on the left, the
 * 3D robot view in the centre with the state bar above it and the footer below it, and the
 * position panel on the right, then wires the accept/cancel renderer, the point strategies and the
 * joint painter to them. enter(Object) records who opened the tab, lets the first strategy in the
 * set that accepts the argument set targets, shadow pose and buttons, and then starts listening to
 * robot state; exit() undoes this. Two stacks must stay in step: enterObjects here, and the
 * superclass stack grown by push() and sized by getStackSize().
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.move.legacy.MoveCallback;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.simulation.RobotDeviceService;
import com.ur.polyscope.viewfacade.monitor.PoweredOnRobotRequirement;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Set;
import java.util.Stack;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

/**
 * G5 themed GUI for the Move tab
 */
@Singleton
@ExtensionPoint("MoveFooter")
public class G5MoveTabPanel extends MoveTabPanel {

	public final static String MOVE_TAB_PANEL_ROBOT_VIEW = "G5MoveTabPanel.MoveTabRobotView";

	private final MoveTabRobotView robotView;
	private final G5MoveToolPanel g5MoveToolPanel;
	private final PositionPanel positionPanel;
	private final MoveTabFooterPanel footerPanel;
	private Set<MoveTabPointStrategy> strategySet;
	private final InstallationComponentLookup installationLookup;
	private final JointPaintStrategy paintJointsStrategy;

	private final AcceptOrCancelRenderer acceptOrCancelRenderer;

	private final RobotStateView robotStateView;

	/**
	 * Shadow pose picked by the matching strategy during enter. It is reset to null first, so when
	 * it is applied a null clears any earlier shadow.
	 */
	private JointPositionVector shadowJPV;

	/**
	 * Used to handle multiple request to Move
	 * Push object when entering movetab from other screen
	 * Pop object if leaving as last stack object
	 */
	private Stack<Object> enterObjects = new Stack<Object>();

	/**
	 * Child panels share the robot model and pose requester held by the superclass. The robot
	 * state view gets a feature selection listener tied to the tool panel and the 3D canvas, so
	 * both must exist before it is built.
	 */
	@Inject
	public G5MoveTabPanel(
			Set<MoveTabPointStrategy> strategySet,
			ViewContext viewContext,
			FeaturesLookup featuresLookup,
			JointPositionRangeProvider rangeProvider,
			ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
			JointConfigurationSettings settings,
			InstallationComponentLookup installationLookup,
			RobotDeviceService robotDeviceService,
			MoveTabRobotModel robotModel,
			EventManager eventManager,
			PoweredOnRobotRequirement poweredOnRobotRequirement,
			PoseRequester poseRequester,
			RobotCanvas3DFactory robotCanvas3DFactory,
			SafeHomeMoveToAction safeHomeMoveToAction,
			ControllerInterface controllerInterface,
			MessageDialogCreator dialogCreator,
			FreedrivePinButton freedrivePinButton) {
		super(strategySet, robotDeviceService, robotModel, eventManager, poseRequester);
		this.strategySet = strategySet;
		this.installationLookup = installationLookup;

		positionPanel = new PositionPanel(viewContext, getRobotModel(), getPoseRequester());
		g5MoveToolPanel = new G5MoveToolPanel(viewContext, getRobotModel(), controllerInterface);
		footerPanel = new MoveTabFooterPanel(poweredOnRobotRequirement, this, viewContext, safeHomeMoveToAction, featuresLookup, dialogCreator, freedrivePinButton);
		robotView = new MoveTabRobotView(elementsVisualizerAggregator, getRobotModel(), robotCanvas3DFactory, false, controllerInterface,
			"G5 Move 3D Canvas");
		robotView.setName(MOVE_TAB_PANEL_ROBOT_VIEW);
		robotStateView = new RobotStateView(viewContext, getRobotModel(), featuresLookup,
				new G5FeatureSelectionListener(g5MoveToolPanel, robotModel, robotView.getRobotCanvas3D(),
						robotView.getProgramVisualization()));
		final TextResource textResource = viewContext.getTextResource(TextResource.class);

		final RobotCanvas3D robotCanvas3D = robotView.getRobotCanvas3D();
		// A real 3D canvas gets buttons drawn on its own component; otherwise Swing buttons are
		// used. Either renderer is cast to J3DComponent on the next line, so both must implement
		// it or construction fails with ClassCastException.
		acceptOrCancelRenderer = robotCanvas3D.isActualCanvas() ? new AcceptOrCancelJ3DRenderer(this, textResource, robotCanvas3D.getComponent())
				: new AcceptOrCancelSwingRenderer(this, textResource);
		robotView.getRobotCanvas3D().addJ3DComponent((J3DComponent) acceptOrCancelRenderer);
		// Only strategies that report a visual component add it to the canvas.
		for (MoveTabPointStrategy each : strategySet) {
			if (each.hasVisualComponent()) {
				robotCanvas3D.addJ3DComponent(each.getComponent());
			}
		}
		robotView.getRobotCanvas3D().addJ3DComponent(new ZoomRenderer(robotCanvas3D.getComponent(), getRobotModel()));
		robotView.setBorder(new CardBorder(textResource.Robot()));

		// The position panel's indicators, joint and tool fields and revolution labels are copied
		// into new arrays here, so anything added to those lists later does not reach the painter.
		paintJointsStrategy = new JointPaintStrategy(rangeProvider, positionPanel.getJointPositionIndicators().toArray(
				new JointPositionIndicator[positionPanel.getJointPositionIndicators().size()]),
				positionPanel.getJointPositionFields().toArray(new JTextField[positionPanel.getJointPositionFields().size()]),
				positionPanel.getToolPositionFields().toArray(new JTextField[positionPanel.getToolPositionFields().size()]),
				positionPanel.getJointRevolutionLabels().toArray(new JLabel[positionPanel.getJointRevolutionLabels().size()]));
		paintJointsStrategy.setConfigurationSettings(settings);

		setLayout(new BorderLayout(5, 5));
		setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);
		setBorder(new MatteBorder(5, 5, 5, 5, G5LookAndFeel.BETWEEN_CARD_COLOR));

		add(g5MoveToolPanel, BorderLayout.WEST);
		add(robotView, BorderLayout.CENTER);
		add(positionPanel, BorderLayout.EAST);

		// These are added with BorderLayout positions inside the robot view, above and below the
		// canvas, not to this panel.
		robotView.add(robotStateView.getPanel(), BorderLayout.NORTH);
		robotView.add(footerPanel, BorderLayout.SOUTH);
		initHelpIds(viewContext.getHelpIdAssigner());
	}

	private void initHelpIds(HelpIdAssigner helpIdAssigner) {
		helpIdAssigner.assignHelpId(g5MoveToolPanel, "gui:movetab_translatetool");
		helpIdAssigner.assignHelpId(positionPanel.getToolPositionPanel().getPanel(), "gui:movetab_feature");
		helpIdAssigner.assignHelpId(positionPanel.getJointPositionVectorPanel(), "gui:movetab_jointcontrol");
		helpIdAssigner.assignHelpId(footerPanel.getSafeHomeButton(), "gui:movetab_home");
		helpIdAssigner.assignHelpId(footerPanel.getAlignButton(), "gui:movetab_align");
		helpIdAssigner.assignHelpId(robotView, "gui:movetab_3drobot");
	}

	/**
	 * Order matters. The caller stack is updated before initializeMovetab, so its push sees the
	 * right sizes. shadowJPV is cleared before a strategy may set it. The listener is registered
	 * only after setup, and pending pose requests are handled last, with the call stack depth
	 * already recorded.
	 */
	@Override
	public void enter(Object o) {
		super.enter(o);
		setVisible(true);
		showGotoInitializeRobotIfRobotNotRunning();
		handleEnterObject(o);
		shadowJPV = null;
		makeSureRealRobotIsActivated();
		// Limits and the robot view are painted once from the latest state, so the screen is right
		// before the first listener update arrives.
		paintJointsStrategy.paintJointLimits(RobotState.getLatestRobotState().reducedModeActive, true);
		robotView.updateRobotState(RobotState.getLatestRobotState());
		getRobotModel().setDisplayedTCP(installationLookup.getComponent(TCPSettings.class).getActiveTCP());
		// A running program is stopped only when a caller passes an argument; re-entering with
		// null leaves it alone.
		if (o != null) {
			getRobotModel().stopProgramBeforeMove();
		}
		// True only when entered with null while the superclass stack is non-empty, which lets
		// checkIfReentering restore the last caller's setup.
		boolean isComingBack = initializeMovetab(o, true);
		checkIfReentering(o, isComingBack);
		if (getRobotModel().getDisplayedTCP() != null) {
			robotStateView.setDisplayedTCP(getRobotModel().getDisplayedTCP().getDisplayName());
		}

		// For a pose editor request, the request's feature is used and the shadow is not set;
		// otherwise the strategy's shadow, or null to clear it, is shown.
		if (isPoseEditorCallback()) {
			setJoggableGeomFeatureWithoutTransition(getPoseRequester().getPoseRequest().getJoggableGeomFeature());
		} else {
			getRobotModel().setShadow(shadowJPV);
		}
		robotStateView.updateFeatureComboboxWithCurrentInstallation();
		getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
		getRobotModel().setLongArrowsEnabled(true);
		g5MoveToolPanel.update();
		getPoseRequester().setCallStackDepth(getStackSize());
		robotView.enter();
		EventNotificationService.register(this, RobotStateListener.class, new MoveTabRobotStateListener());
		getPoseRequester().handlePoseRequests();
	}

	private void showGotoInitializeRobotIfRobotNotRunning() {
		if (!RobotState.getLatestRobotState().hasReceivedPositionData) {
			getRobotModel().runningRobotRequirement().checkAndNotify();
		}
	}

	/**
	 * Keep track of who called
	 *
	 * @param o - Object passed with enter()
	 */
	private void handleEnterObject(Object o) {
		// Example trace: enter with A gives [A]; enter with B of another class gives [A, B]; enter
		// with an object equal to B pushes nothing; enter with null pops one entry if enterObjects
		// holds more than the superclass stack.
		if (o != null) {
			if (isReenteringMovePanel()) {
				handleReentringMovePanel(o);
			} else { // newly entering movepanel
				enterObjects.push(o);
			}
		} else {
			if (isReturningToMoveTab()) {
				enterObjects.pop();
			}
		}
	}

	/**
	 * @return true if reentering movepanel
	 */
	private boolean isReenteringMovePanel() {
		return !enterObjects.empty();
	}

	private void handleReentringMovePanel(Object enterObject) {
		if (isEnterObjectTypeTheSameAsLast(enterObject)) {
			if (!isSteppingBackFromSameMoveTab(enterObject)) { // event - different move panel requests
				enterObjects.push(enterObject);
			}
		} else { // event - reentering movepanel from programpanel
			enterObjects.push(enterObject);
		}
	}

	/**
	 * @return true if enter objects are of same type (ltm or frm)
	 */
	private boolean isEnterObjectTypeTheSameAsLast(Object enterObject) {
		// Compares exact runtime classes, so a subclass counts as a different type. peek needs a
		// non-empty stack, which the only caller has already checked.
		return enterObjects.peek().getClass() == enterObject.getClass();
	}

	/**
	 * @return true if stepping back from this move panel
	 */
	private boolean isSteppingBackFromSameMoveTab(Object enterObject) {
		// Uses equals, so a caller equal to the top entry is not pushed twice.
		return enterObjects.peek().equals(enterObject);
	}

	private boolean isReturningToMoveTab() {
		return enterObjects.size() > getStackSize();
	}

	/**
	 * Set buttons if we return to MoveTab with other object than null after having
	 * been on the start MoveTab before
	 */
	private void checkIfReentering(Object o, boolean isComingBack) {
		// Runs setup again for the last caller with false, so strategies and buttons come back
		// without another push onto the superclass stack.
		if (o == null && enterObjects.size() > 0 && isComingBack) {
			initializeMovetab(enterObjects.peek(), false);
		}
	}

	/**
	 * Sets footer mode, text field enabling, targets and buttons for o. With isOpenedAsNewPanel
	 * false nothing is pushed, and a pending pose request is kept.
	 */
	private boolean initializeMovetab(Object o, boolean isOpenedAsNewPanel) {
		if (o instanceof RequestManualMove) {
			footerPanel.setManualMove(true);
			// A manual move request is unwrapped, and the value it contains is what the strategies
			// below are matched against.
			o = ((RequestManualMove) o).getValueContained();
			paintJointsStrategy.setEnabledOnAllTextFields(false);
			if (isOpenedAsNewPanel) { // don't cancel if reentering
				getPoseRequester().cancelPoseRequest(); // manual move always clears poserequest
			}
		} else {
			footerPanel.setManualMove(false);
			paintJointsStrategy.setEnabledOnAllTextFields(true);
		}
		boolean toLastMove = false;
		boolean foundStrategy = false;
		// Set iteration order decides which of several matching strategies wins, since the loop
		// stops at the first match.
		for (MoveTabPointStrategy each : strategySet) {
			if (each.useStrategy(o)) {
				shadowJPV = each.getShadowJPV(o);
				each.onEnter(o, paintJointsStrategy, this);
				if (isOpenedAsNewPanel) { // add object to stack if new entry
					push(o);
				}
				foundStrategy = true;
				break;
			}
		}
		if (!foundStrategy) {
			if (o instanceof MoveCallback) {
				paintJointsStrategy.hideTargetPositions();
				if (isOpenedAsNewPanel) { // add object to stack if new entry
					push(o);
				}
				showOkCancelPanel();
			} else if (o != null) { // no o in movetab but still caught an argument as non null
				// An unsupported argument is logged with a stack trace, null is pushed in its
				// place and only the OK button is shown.
				Log.error("Class of argument not supported: " + o.getClass()
						+ " :  Strategies " + Arrays.toString(strategySet.toArray()), new Exception());
				paintJointsStrategy.hideTargetPositions();
				if (isOpenedAsNewPanel) { // add object to stack if new entry
					push(null);
				}
				showOkPanel();
			} else { // exiting commands program from movetab and entering movetab again
				// Null with a non-empty superclass stack shows OK/Cancel, clears the displayed TCP
				// and returns true; with an empty stack all buttons are hidden.
				if (getStackSize() > 0) {
					paintJointsStrategy.hideTargetPositions();
					showOkCancelPanel();
					getRobotModel().setDisplayedTCP(null);
					toLastMove = true;
				} else { //Free_move at program root
					paintJointsStrategy.hideTargetPositions();
					clearButtons();
				}
			}
		}
		return toLastMove;
	}

	@Override
	public void clearButtons() {
		acceptOrCancelRenderer.showButtons(false, false);
	}

	@Override
	public void showOkPanel() {
		acceptOrCancelRenderer.showButtons(true, false);
	}

	@Override
	public void showOkCancelPanel() {
		acceptOrCancelRenderer.showButtons(true, true);
                // Unlike showOkPanel, this also enables both buttons, which undoes the disabled
                // Cancel left by exit.
                acceptOrCancelRenderer.setEnabled(true,true);
	}

	@Override
	public Object exit() {
		// Any motion still running is stopped and the model is set back to NO_MOVING before the
		// tab is hidden.
		if (getRobotModel().getMoveBehavior() != MoveBehavior.NO_MOVING) {
			ControllerSocketSender.sendStopProgram();
			getRobotModel().setMoveBehavior(MoveBehavior.NO_MOVING);
		}
		// OK is left enabled and Cancel disabled, and then both are hidden.
		setOKCancelEnabled(true, false);
		clearButtons();
		getRobotModel().setJoggableFeatureWithTransitionEnabled(false);
		EventNotificationService.unregister(this, RobotStateListener.class);
		// Callers are forgotten only once the superclass stack is empty, so an exit while entries
		// remain keeps the record for re-entry.
		if (getStackSize() == 0 && enterObjects.size() > 0) {
			enterObjects.clear();
		}
		// The device service can be null here; the Move tab's simulated-device veto is removed
		// only when a service is present.
		if(getRobotDeviceService() != null){
			getRobotDeviceService().removeSimulatedDeviceVeto(MoveTab.class);
		}
		for (MoveTabPointStrategy each : strategySet) {
			each.onExit();
		}
		robotView.exit();
		setVisible(false);
		return super.exit();
	}

	@Override
	public void setOKCancelEnabled(boolean okButtonEnabled, boolean cancelButtonEnabled) {
		acceptOrCancelRenderer.setEnabled(okButtonEnabled, cancelButtonEnabled);
	}

	/**
	 * Registered on enter and unregistered on exit, so it handles robot state only while the tab
	 * is shown.
	 */
	private class MoveTabRobotStateListener implements RobotStateListener {

		private boolean performUpdateOfTextField = true;

		@Override
		public void updateRobotState(final RobotState rs) {
			// Flips on every update, so text fields and the feature pose refresh on every second
			// state. Starting from true, the first update skips them and the second writes them.
			// The 3D view, field enabling, joint limits and indicator positions update every time.
			performUpdateOfTextField = !performUpdateOfTextField;
			JointPositionVector jpv = rs.jointPosition;

			robotView.updateRobotState(rs);
			// Fields are disabled while the master safety state is RECOVERY.
			paintJointsStrategy.setEnabledOnAllTextFields(rs.masterSafetyState != SafetyMode.RECOVERY);
			paintJointsStrategy.paintJointLimits(rs.reducedModeActive, false);
			paintJointsStrategy.setPositionsValues(jpv);

			if (performUpdateOfTextField) {
				paintJointsStrategy.paintJointText(jpv, rs.reducedModeActive);
			}
			if (getRobotModel().getJoggableGeomFeature() != null) {
				if(performUpdateOfTextField) {
					// The state's tool pose is in base coordinates and is converted into the
					// selected feature's frame for display.
					Pose6d toolPoseInBaseCoordinates = new Pose6d(rs.tool);
					Pose6d currentFeaturePose = getRobotModel().getJoggableGeomFeature().calculateToolPoseInFeatureCoordinates(toolPoseInBaseCoordinates);
					positionPanel.updateFeaturePose(currentFeaturePose);
				}
			}
		}
	}
}
