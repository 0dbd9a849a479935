/*
 * Declares this bundle's injection bindings. bind maps interfaces to single implementations, adds
 * contributions to extension points and then chooses panels by robot generation. load takes the
 * builder's Privileges and ControllerInterface to start the static teach button logic.
 */
package com.ur.move.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.move.ControllerSocketSender;
import com.ur.move.FreedrivePinButton;
import com.ur.move.G3MoveTabPanel;
import com.ur.move.G5MoveTabPanel;
import com.ur.move.MoveRequestFactoryImpl;
import com.ur.move.MoveRequesterImpl;
import com.ur.move.MoveTabPanel;
import com.ur.move.MoveTabPointStrategy;
import com.ur.move.PositionRequesterImpl;
import com.ur.move.automove.AutoMoveAndPlay;
import com.ur.move.automove.AutoMoveAndPlayWith3PE;
import com.ur.move.automove.AutoMoveAndStep;
import com.ur.move.automove.AutoMoveContinuePanel;
import com.ur.move.automove.AutoMoveDone;
import com.ur.move.automove.AutoMoveDoneUiExtension;
import com.ur.move.automove.AutoMoveTabPanel;
import com.ur.move.automove.G3AutoMoveTabPanel;
import com.ur.move.automove.G5AutoMoveTabPanel;
import com.ur.move.automove.G5AutoMoveTabSubPanel;
import com.ur.move.automove.requestmove.RobotMovementImpl;
import com.ur.move.freedrive.FreeDriveButtonAction;
import com.ur.move.freedrive.FreedriveModeAvailabilityStrategy;
import com.ur.move.internal.strategies.JointPositionVectorMoveTabStrategy;
import com.ur.move.internal.strategies.Pose6dMoveTabStrategy;
import com.ur.move.poseeditor.FeaturePoseEditorPanel;
import com.ur.move.poseeditor.G3PoseEditorPanel;
import com.ur.move.poseeditor.G5FeaturePoseEditorPanel;
import com.ur.move.poseeditor.G5PoseEditorPanel;
import com.ur.move.poseeditor.PoseEditorPanel;
import com.ur.move.resources.TextResource;
import com.ur.move.resources.impl.TextResourceImpl;
import com.ur.move.selftest.MoveJointsSelfTestPanel;
import com.ur.move.speedslider.SpeedSliderModeStrategy;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.move.JointPositionMovePanel;
import com.ur.polyscope.move.MoveRequestFactory;
import com.ur.polyscope.move.RobotMovement;
import com.ur.polyscope.move.legacy.MoveRequester;
import com.ur.polyscope.move.legacy.PositionRequester;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.security.PrivilegeStrategy;
import com.ur.polyscope.security.Privileges;
import com.ur.swing.extensible.AddToViewExtension;
import com.ur.swing.extensible.ExtensionPointServiceBinder;

public class ServiceBinderImpl implements ServicesBinder
{
  public void bind(Binder binder)
  {
    // bindClass gives one implementation per interface, while bindToExtensionPoint is called
    // several times with the same key below, each call adding another contribution.
    binder.bindClass(TextResource.class, TextResourceImpl.class);
    binder.bindClass(MoveRequester.class, MoveRequesterImpl.class);
    binder.bindClass(MoveRequestFactory.class, MoveRequestFactoryImpl.class);
    binder.bindClass(PositionRequester.class, PositionRequesterImpl.class);
    // Bound before the generation check, so G3 setups also get G5AutoMoveTabSubPanel for
    // AutoMoveDone.
    binder.bindClass(AutoMoveDone.class, G5AutoMoveTabSubPanel.class);
    // Four contributions join AutoMoveDoneUiExtension.
    binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveContinuePanel.class);
    binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveAndPlay.class);
    binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveAndPlayWith3PE.class);
    binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveAndStep.class);
    // JointPositionVectorMoveTabStrategy and Pose6dMoveTabStrategy both join MoveTabPointStrategy.
    binder.bindToExtensionPoint(MoveTabPointStrategy.class, JointPositionVectorMoveTabStrategy.class);
    binder.bindToExtensionPoint(MoveTabPointStrategy.class, Pose6dMoveTabStrategy.class);
    binder.requestStaticBinding(ControllerSocketSender.class);
    // These two lines hook in the freedrive files: the availability strategy joins
    // PrivilegeStrategy, and FreeDriveButtonAction joins the dashboard actions.
    binder.bindToExtensionPoint(PrivilegeStrategy.class, FreedriveModeAvailabilityStrategy.class);
    binder.bindToExtensionPoint(DashBoardAction.class, FreeDriveButtonAction.class);
    binder.bindClass(RobotMovement.class, RobotMovementImpl.class);
    binder.bindClass(JointPositionMovePanel.class, MoveJointsSelfTestPanel.class);

    // getGeneration is inherited from the base activator; any generation other than G5 gets the G3
    // bindings.
    if (Activator.getGeneration() == GenerationService.Generation.G5)
      bindG5(binder);
    else
      bindG3(binder);
  }

  /**
   * G3 binds only the three panel interfaces and leaves FeaturePoseEditorPanel, the freedrive pin
   * button and the speed slider strategy unbound.
   */
  private void bindG3(Binder binder)
  {
    binder.bindClass(MoveTabPanel.class, G3MoveTabPanel.class);
    binder.bindClass(AutoMoveTabPanel.class, G3AutoMoveTabPanel.class);
    binder.bindClass(PoseEditorPanel.class, G3PoseEditorPanel.class);
  }

  /**
   * G5 registers the extension points of G5MoveTabPanel, adds FreedrivePinButton as an
   * AddToViewExtension and SpeedSliderModeStrategy as a privilege strategy, and binds four panels,
   * including FeaturePoseEditorPanel.
   */
  private void bindG5(Binder binder)
  {
    ExtensionPointServiceBinder.registerExtensionPoints(binder, G5MoveTabPanel.class);
    binder.bindToExtensionPoint(AddToViewExtension.class, FreedrivePinButton.class);
    binder.bindToExtensionPoint(PrivilegeStrategy.class, SpeedSliderModeStrategy.class);
    binder.bindClass(MoveTabPanel.class, G5MoveTabPanel.class);
    binder.bindClass(AutoMoveTabPanel.class, G5AutoMoveTabPanel.class);
    binder.bindClass(PoseEditorPanel.class, G5PoseEditorPanel.class);
    binder.bindClass(FeaturePoseEditorPanel.class, G5FeaturePoseEditorPanel.class);
  }

  public void load(Builder builder)
  {
    // Hands the builder's Privileges and ControllerInterface to ControllerTeachButton, which
    // stores the interface and registers its listeners there.
    ControllerTeachButton.initTeachButton(builder.get(Privileges.class), builder.get(ControllerInterface.class));
  }
}
