/*
 * Forwards each callback Glide makes while it sets itself up to one NorneNoGlideModule built in
 * the constructor. The options, the component registration and the manifest-parsing switch
 * therefore all come from that module. Nothing else is added or changed along the way.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norneno.presentation.utils.NorneNoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor gives it (the build runs no annotation
 * processing): Glide finds the app's @GlideModule, NorneNoGlideModule, through this class.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Made once per instance, so every callback goes to the same module object.
   */
  private final NorneNoGlideModule appGlideModule;

  GeneratedAppGlideModuleImpl() {
    appGlideModule = new NorneNoGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set leaves out no module classes, whatever the manifest or other libraries declare.
    return Collections.emptySet();
  }
}
