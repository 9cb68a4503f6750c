package elevation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import color.ThemeColors;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialAttributes;

import com.google.android.material.R;

/**
 * Provides the logic to apply an elevation overlay on a surface of a given elevation. Also determines whether the
 * overlay should be applied or not.
 *
 * <p>This class will apply overlay if enabled, if the given surface is in fact the theme's surface color.
 */
public class ElevationOverlayProvider {

  /**
   * ELEVATION_SCALE and ELEVATION_OFFSET are used to create an equation for modulating the alpha of the overlay color
   * value based on the resting elevation of the View.
   *
   * <p>ELEVATION_SCALE specifies how much the overlay alpha should change based on elevation. This factor is used in
   * a logarithmic equation, so will not have the same units as the overlay alpha.
   *
   * <p>ELEVATION_OFFSET specifies the percent overlay alpha will start at when the elevation
   * is 0.
   */
  private static final float ELEVATION_SCALE = 4.5f;

  private static final float ELEVATION_OFFSET = 2f;

  private final boolean enabled;

  private final int themeSurfaceColor;

  private final int surfaceColor;

  private final float displayDensity;

  /**
   * Constructs an ElevationOverlayProvider with attribute values from the provided context.
   *
   * @param context A Context from which to retrieve ElevationOverlay* attribute values.
   */
  public ElevationOverlayProvider(@NonNull Context context) {
    // If the attribute is missing, the provider is disabled; the colors then fall back to their
    // defaults.
    this.enabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, /* defValue= */ false);
    this.themeSurfaceColor =
        ThemeColors.resolveColorAttr(context, R.attr.elevationOverlayColor, /* defaultValue= */ 0);
    this.surfaceColor =
        ThemeColors.resolveColorAttr(context, R.attr.colorSurface, /* defaultValue= */ 0);
    // Stored so that pixel elevations can be converted to dp in getOverlayAlphaFraction.
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * True if the overlay is enabled, false otherwise.
   *
   * @return Whether the provider is enabled.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns the color that is composited over the surface as the elevation overlay.
   *
   * @return The overlay color.
   */
  @ColorInt
  public int getThemeSurfaceColor() {
    return themeSurfaceColor;
  }

  /**
   * Returns the default color that elevation overlays will be applied to (surface).
   *
   * @return The default color to which elevation overlays will be applied.
   */
  @ColorInt
  public int getSurfaceColor() {
    return surfaceColor;
  }

  /**
   * Calculate an overlay color on a surface of the {@code surfaceColor} to represent the given {@code elevation}.
   * Does not depend on the View's current elevation.
   *
   * @param elevation The elevation of the surface in question.
   * @return A them{@code surfaceColor} color to represent the elevation.
   */
  @ColorInt
  public int getOverlayColorForElevation(float elevation) {
    return applyOverlay(surfaceColor, elevation);
  }

  /**
   * Calculate an overlay color on a surface of the {@code surfaceColor} to represent the given {@code elevation} plus
   * the given {@link android.view.View}'s current elevation.
   *
   * @param elevation The elevation of the surface in question.
   * @param view The {@link android.view.View} which is being elevated over.
   * @return A them{@code surfaceColor} color to represent the elevation.
   */
  @ColorInt
  public int getSurfaceColorForElevation(float elevation, @NonNull View view) {
    return getOverlayColorForElevation(elevation + getElevation(view));
  }

  /**
   * Calculate an overlay on the provided {@code color} to represent an {@code elevation} and
   * composite it over an underlying surface of {@code color}.
   *
   * <p>If the provided {@code color} is not {@code surfaceColor}, the color will be returned unmodified.
   *
   * @param color The {@code surfaceColor} color on which the overlay is applied.
   * @param elevation The elevation of the surface in question.
   * @return The color with an elevation overlay composited on top.
   */
  @ColorInt
  public int applyOverlay(@ColorInt int color, float elevation) {
    // When disabled, or for any color other than the surface color, the input is returned
    // unchanged.
    if (enabled && isSurfaceColor(color)) {
      return compositeOverlay(color, elevation);
    }
    return color;
  }

  /**
   * Calculate an overlay on the provided {@code color} to represent an {@code elevation} plus the provided
   * {@link android.view.View}'s current elevation and composite it over an underlying surface of {@code color}.
   *
   * <p>If the provided {@code color} is not {@code surfaceColor}, the color will be returned unmodified.
   *
   * @param color The {@code surfaceColor} color on which the overlay is applied.
   * @param elevation The precalculated elevation relative to the surface from which the {@code color} originated.
   * @param view The {@link android.view.View} whose overlay is being applied.
   * @return The color with an elevation overlay composited on top.
   */
  @ColorInt
  public int applyOverlay(@ColorInt int color, float elevation, @NonNull View view) {
    return applyOverlay(color, elevation + getElevation(view));
  }

  /**
   * Composite a color {@code overlay} representing {@code elevation} onto a surface of {@code color}.
   *
   * @param color The surface color underlying the overlay color.
   * @param elevation The elevation of the surface in question.
   * @return The composited overlay color.
   */
  @ColorInt
  public int compositeOverlay(@ColorInt int color, float elevation) {
    float elevationOverlayAlphaFraction = getOverlayAlphaFraction(elevation);
    // The caller's alpha is saved and the base is made opaque for layering; that alpha is then
    // restored on the result.
    int alpha = Color.alpha(color);
    color = ColorUtils.setAlphaComponent(color, 0xFF);
    return ColorUtils.setAlphaComponent(
        ThemeColors.blendColorsWithAlpha(color, themeSurfaceColor, elevationOverlayAlphaFraction),
        alpha);
  }

  /**
   * Composite a color {@code overlay} representing {@code elevation} plus the provided
   * {@link android.view.View}'s current elevation onto a surface of {@code color}.
   *
   * @param color The surface color underlying the overlay color.
   * @param elevation The precalculated elevation relative to the surface from which the {@code color} originated.
   * @param view The {@link android.view.View} whose overlay is being applied.
   * @return The composited overlay color.
   */
  @ColorInt
  public int blendOverlay(@ColorInt int color, float elevation, @NonNull View view) {
    // Unlike applyOverlay, this skips the enabled and surface-color checks and always composites.
    return compositeOverlay(color, elevation + getElevation(view));
  }

  /**
   * Returns the overlay alpha percentage for the given elevation. The returned value will be in the range [0,1]
   *
   * @param elevation The elevation to use in alpha calculation.
   * @return The alpha percentage of the elevation overlay.
   */
  public float getOverlayAlphaFraction(float elevation) {
    // A non-positive density or elevation gives 0, not the 2% offset, and avoids dividing by zero.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0f;
    }
    // Elevation comes in pixels. For example, 8 px at density 2 is 4 dp; log1p(4) is about 1.609,
    // so alpha is (4.5 * 1.609 + 2) / 100, about 0.0924.
    float elevationDp = elevation / displayDensity;
    float alphaPercent =
        (ELEVATION_SCALE * (float) Math.log1p(elevationDp) + ELEVATION_OFFSET) / 100f;
    return Math.min(alphaPercent, 1f);
  }

  /**
   * Returns the overlay alpha for an elevation as a 255-scale alpha channel value.
   *
   * @param elevation The elevation to use in alpha calculation.
   * @return The 255-scale alpha channel value of the elevation overlay.
   */
  public int getOverlayAlpha(float elevation) {
    float alphaFraction = getOverlayAlphaFraction(elevation);
    // Scales [0,1] to 0..255; 0.0924 gives round(23.56) = 24.
    return Math.round(alphaFraction * 255);
  }

  private boolean isSurfaceColor(@ColorInt int color) {
    // Only the input's alpha is forced to 0xFF, so a surfaceColor that is not opaque never
    // matches.
    return ColorUtils.setAlphaComponent(color, 0xFF) == surfaceColor;
  }

  public float getElevation(@NonNull View view) {
    return ViewUtils.getParentAbsoluteElevation(view);
  }
}
