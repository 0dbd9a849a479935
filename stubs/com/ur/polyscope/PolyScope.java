// Stand-in for PolyScope, the host program: does its part in loading the Move tab bundle and no more.
// It starts an embedded OSGi framework, runs the bundle's Activator, binds the host's own services
// (the simulated controller among them) beside the bundle's ServicesBinder in the injector, loads the
// bundle and shows the Move tab in a window. Standard input takes dashboard-server commands.
package com.ur.polyscope;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Builder;
import com.ur.injection.GuiceBinder;
import com.ur.injection.GuiceBuilder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.lang.resources.LocaleProvider;
import com.ur.polyscope.initializerobot.RobotInitializationPrompt;
import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.InstallationComponentLookupImpl;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProviderImpl;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.security.PrivilegesImpl;
import com.ur.polyscope.simulation.RobotDeviceService;
import com.ur.polyscope.simulation.RobotDeviceServiceImpl;
import com.ur.polyscope.tcp.TCP;
import com.ur.polyscope.valueobjects.value.ToolPosition;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.lang.PassThroughJTextTranslator;
import com.ur.polyscope.viewfacade.monitor.FailedRequirementListener;
import com.ur.polyscope.viewfacade.monitor.RobotRequirementPrompt;
import com.ur.polyscope.viewfacade.monitor.SafetyModeChangeService;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.viewfacade.program.ProgramUiControlImpl;
import com.ur.polyscope.visualizer.DefaultRobotCanvas3DFactory;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.polyscope.visualizer.viewfacade.InstallationFeatures;
import com.ur.polyscope.visualizer.viewfacade.ViewGeomFeature;
import com.ur.swing.DefaultToolbarSite;
import com.ur.swing.DefaultViewContext;
import com.ur.swing.DefaultWidgetFactory;
import com.ur.swing.ToolbarSite;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.SwingDialogs;
import com.ur.swing.help.DefaultHelpIdAssigner;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.view.constants.dev.RobotMode;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.JointPositionMessageProvider;
import com.ur.move.MoveTab;
import com.ur.move.SafeHomeMoveToAction;
import com.ur.move.StartingNodeTitle;
import com.ur.move.UpdateGeomPoseStrategy;
import com.ur.move.automove.AlreadyAtPositionCallback;
import com.ur.move.internal.Activator;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.SimulatedController;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.FlipManager;
import com.ur.swing.FlipManagerProvider;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

public class PolyScope extends AbstractModule
{
  private final SimulatedController controller =
      new SimulatedController(0.5, -1.6, 1.4, -1.4, -1.57, 0);

  public static void main(String[] args) throws Exception
  {
    Injector injector = start();
    injector.getInstance(SimulatedController.class)
        .setRobotMode(RobotMode.valueOf(System.getProperty("polyscope.robot.mode", "RUNNING")));
    show(injector);
    Set<DashBoardAction> dashboardActions = dashboardActions(injector);
    // Each line of standard input is one command, and its answer is printed to standard output,
    // whereas PolyScope's dashboard server takes its commands over a TCP socket.
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine())
      System.out.println(dashboard(dashboardActions, line.trim()));
  }

  /** Opens PolyScope's window with its card area and toolbar, and taps Move. */
  public static void show(Injector injector) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("PolyScope - Move");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.add(injector.getInstance(FlipManager.class), BorderLayout.CENTER);
      frame.add(injector.getInstance(DefaultToolbarSite.class), BorderLayout.SOUTH);
      boolean g5 = Activator.getGeneration() == GenerationService.Generation.G5;
      frame.setSize(g5 ? 1280 : 1024, g5 ? 800 : 768);
      frame.setVisible(true);
      injector.getInstance(FlipManager.class).switchTo(MoveTab.class);
    });
  }

  /** Loads the bundle as PolyScope does and returns the injector, its services bound. */
  public static Injector start() throws Exception
  {
    Map<String, String> config = new HashMap<>();
    config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
    config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
    Felix framework = new Felix(config);
    framework.start();
    BundleContext context = framework.getBundleContext();
    new Activator().start(context);
    ServicesBinder servicesBinder = context.getService(context.getServiceReference(ServicesBinder.class));
    Injector injector = Guice.createInjector(new PolyScope(), binder -> servicesBinder.bind(new GuiceBinder(binder)));
    servicesBinder.load(injector.getInstance(Builder.class));
    return injector;
  }

  /** The dashboard server's actions, taken once as the server does. */
  public static Set<DashBoardAction> dashboardActions(Injector injector)
  {
    return injector.getInstance(Key.get(new TypeLiteral<Set<DashBoardAction>>() {}));
  }

  /** Answers a dashboard-server command through the first action that handles it. */
  public static String dashboard(Set<DashBoardAction> actions, String command)
  {
    for (DashBoardAction each : actions)
      if (each.canHandleMessage(command))
        return each.execute(command);
    return "Could not understand: '" + command + "'";
  }

  @Override
  protected void configure()
  {
    bind(SimulatedController.class).toInstance(controller);
    bind(ControllerInterface.class).toInstance(controller);
    bind(HMCInterface.class).toInstance(controller);
    bind(Builder.class).to(GuiceBuilder.class);
    bind(FlipManager.class).in(Singleton.class);
    com.google.inject.Provider<FlipManager> flipManager = getProvider(FlipManager.class);
    bind(FlipManagerProvider.class).toInstance(flipManager::get);
    Multibinder.newSetBinder(binder(), JointPositionMessageProvider.class);
    bind(LocaleProvider.class).toInstance(() -> Locale.ENGLISH);
    bind(ViewContext.class).to(DefaultViewContext.class);
    bind(WidgetFactory.class).to(DefaultWidgetFactory.class);
    bind(ToolbarSite.class).to(DefaultToolbarSite.class);
    bind(HelpIdAssigner.class).to(DefaultHelpIdAssigner.class);
    bind(MessageDialogCreator.class).to(SwingDialogs.class);
    bind(ErrorDialogCreator.class).to(SwingDialogs.class);
    bind(DialogOnScreen.class).to(SwingDialogs.class);
    bind(FailedRequirementListener.class).to(RobotRequirementPrompt.class);
    bind(RobotInitializationService.class).to(RobotInitializationPrompt.class);
    bind(Privileges.class).to(PrivilegesImpl.class);
    bind(ProgramUiControl.class).to(ProgramUiControlImpl.class).in(Singleton.class);
    bind(RobotCanvas3DFactory.class).to(DefaultRobotCanvas3DFactory.class);
    bind(RobotDeviceService.class).to(RobotDeviceServiceImpl.class);
    bind(IHideousJTextTranslator.class).to(PassThroughJTextTranslator.class);
    bind(JointPositionRangeProvider.class).to(JointPositionRangeProviderImpl.class);
    bind(JointConfigurationSettings.class).in(Singleton.class);
    bind(SafetyModeChangeService.class).asEagerSingleton();
    InstallationFeatures features = new InstallationFeatures();
    features.add(new ViewGeomFeature());
    features.add(new ViewableGeomFeature("Plane_1", new Pose6d(0.3, -0.2, 0.1, 0, 0, Math.PI / 4)));
    bind(FeaturesLookup.class).toInstance(features);
    InstallationComponentLookupImpl installation = new InstallationComponentLookupImpl();
    installation.put(TCPSettings.class, new TCPSettings(new TCP("TCP", new ToolPosition(new double[6])), true));
    bind(InstallationComponentLookup.class).toInstance(installation);
    bind(StartingNodeTitle.class).toInstance(() -> "Robot Program");
    bind(SafeHomeMoveToAction.class).toInstance(new SafeHomeMoveToAction("Safe Home", null, "MoveTab.safeHomeButton")
    {
      public JointPositionVector getJointPositionVector()
      {
        return new JointPositionVector(0, -Math.PI / 2, Math.PI / 2, -Math.PI / 2, -Math.PI / 2, 0);
      }
    });
    bind(UpdateGeomPoseStrategy.class).toInstance(new UpdateGeomPoseStrategy()
    {
      public void setPosition(ViewableGeomFeature feature, Pose6d featureToBasePose, JointPositionVector joints)
      {
        feature.setPose(featureToBasePose);
      }

      public ViewableGeomFeature deepClonePlane(ViewableGeomFeature feature)
      {
        return new ViewableGeomFeature(feature.getName(), new Pose6d(feature.transformPoseInFeatureFrameToPoseInBaseFrame(new Pose6d())));
      }
    });
  }

  @Provides
  AlreadyAtPositionCallback alreadyAtPosition(MessageDialogCreator dialogs)
  {
    return (message, callback) -> {
      dialogs.showMessageDialog(new DialogMessage("", message), MessageDialogType.MESSAGE, new OkDialogListener());
      callback.onComplete();
    };
  }

  @Provides @Source(Arm.class)
  Recipe<Arm> arm()
  {
    return controller.getArm();
  }

  @Provides @Source(com.ur.monitor.model.RobotMode.class)
  Recipe<com.ur.monitor.model.RobotMode> robotMode()
  {
    return controller.getRobotMode();
  }

  @Provides @Source(AdditionalInfo.class)
  Recipe<AdditionalInfo> additionalInfo()
  {
    return controller.getAdditionalInfo();
  }
}
