// Stand-in for PolyScope's com.ur.polyscope.platform.api.AbstractGenerationBundleActivator: a bundle activator that
// knows the robot generation (System property "polyscope.generation" = g3 | g5, default g5).
package com.ur.polyscope.platform.api;

import java.util.Locale;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class AbstractGenerationBundleActivator implements BundleActivator
{
  private static volatile GenerationService.Generation testGeneration;

  private BundleContext bundleContext;

  public static GenerationService.Generation getGeneration()
  {
    if (testGeneration != null)
    {
      return testGeneration;
    }
    String name = System.getProperty("polyscope.generation", "g5").trim().toUpperCase(Locale.ENGLISH);
    return GenerationService.Generation.valueOf(name);
  }

  public static void initializeGenerationForTest(GenerationService.Generation generation)
  {
    testGeneration = generation;
  }

  @Override
  public void start(BundleContext bundleContext)
  {
    this.bundleContext = bundleContext;
  }

  @Override
  public void stop(BundleContext bundleContext)
  {
    this.bundleContext = null;
  }

  protected BundleContext getBundleContext()
  {
    return bundleContext;
  }
}
