/*
 * OSGi activator for this bundle: start runs the base generation-aware startup first and then
 * registers a new ServiceBinderImpl as the ServicesBinder service, while stop does nothing.
 */
package com.ur.move.internal;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.platform.api.AbstractGenerationBundleActivator;
import com.ur.polyscope.platform.api.GenerationService;

import java.util.Locale;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractGenerationBundleActivator
{
  /**
   * Test hook that sets the polyscope.generation system property to the lowercase generation name,
   * for example G5 to "g5", using the English locale, before the base class records the
   * generation.
   */
  public static void initializeGenerationForTest(GenerationService.Generation generation)
  {
    System.setProperty("polyscope.generation", generation.name().toLowerCase(Locale.ENGLISH));
    AbstractGenerationBundleActivator.initializeGenerationForTest(generation);
  }

  public void start(BundleContext bundleContext)
  {
    super.start(bundleContext);
    bundleContext.registerService(ServicesBinder.class, new ServiceBinderImpl(), null);
  }

  public void stop(BundleContext bundleContext) {}
}
