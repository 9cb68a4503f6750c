/*
 * Resolves colors from theme attributes and blends them. Lookups go through MaterialAttributes:
 * getViewColor and resolveNamedColor use its resolveOrThrow form with no default, while
 * resolveColorAttr and resolveViewColor fall back to a caller-given default. Blending resolves
 * both attributes, scales the foreground's alpha by a factor, then composites the foreground over
 * the background with ColorUtils; blendViewColors is the factor 1.0 case. The alpha constants are
 * ready-made factors for callers.
 */
package color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.AttrRes;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeColors {
  public static final float alphaFaint = 0.12F;
  public static final float alphaLow = 0.38F;
  public static final float alphaMedium = 0.54F;
  public static final float alphaOpaque = 1.0F;
  public static final float alphaSubtle = 0.32F;

  /**
   * Blends the colors of two theme attributes, scaling the foreground color's alpha by
   * alphaFactor.
   */
  @ColorInt
  public static int blendViewColorsWithAlpha(
          @NonNull View context,
          @AttrRes int backgroundAttributeId,
          @AttrRes int foregroundAttributeId,
          @FloatRange(from = 0.0, to = 1.0) float alphaFactor) {
    int backgroundColor = getViewColor(context, backgroundAttributeId);
    int foregroundColor = getViewColor(context, foregroundAttributeId);
    return blendColorsWithAlpha(backgroundColor, foregroundColor, alphaFactor);
  }

  /**
   * Composites foregroundColor over backgroundColor after scaling the foreground's alpha by
   * alphaFactor.
   */
  @ColorInt
  public static int blendColorsWithAlpha(
          @ColorInt int backgroundColor,
          @ColorInt int foregroundColor,
          @FloatRange(from = 0.0, to = 1.0) float alphaFactor) {
    // Scales the foreground's existing alpha rather than replacing it: an opaque foreground (255)
    // with factor 0.12 gets round(30.6) = 31, while one already at 128 with factor 0.5 gets 64.
    int alpha = Math.round(alphaFactor * Color.alpha(foregroundColor));
    int foregroundWithAlpha = ColorUtils.setAlphaComponent(foregroundColor, alpha);
    return compositeColors(backgroundColor, foregroundWithAlpha);
  }

  @ColorInt
  public static int resolveColorAttr(
          @NonNull Context context,
          @AttrRes int colorAttributeId,
          @ColorInt int defaultColor) {
    TypedValue value = MaterialAttributes.resolve(context, colorAttributeId);
    // A null result means the theme does not define the attribute, so the default is used;
    // otherwise the raw data integer is taken as the ARGB color.
    if (value != null) {
      return value.data;
    } else {
      return defaultColor;
    }
  }

  @ColorInt
  public static int blendViewColors(
          @NonNull View context, @AttrRes int backgroundAttributeId, @AttrRes int foregroundAttributeId) {
    // Factor 1.0 keeps the foreground alpha as it is, e.g. round(1.0 * 200) = 200, so this is a
    // plain composite of the two resolved colors.
    return blendViewColorsWithAlpha(context, backgroundAttributeId, foregroundAttributeId, 1.0F);
  }

  @ColorInt
  public static int compositeColors(@ColorInt int backgroundColor, @ColorInt int foregroundColor) {
    // ColorUtils.compositeColors takes the foreground first, so the arguments are swapped here;
    // this order keeps foregroundColor as the layer drawn on top.
    return ColorUtils.compositeColors(foregroundColor, backgroundColor);
  }

  @ColorInt
  public static int getViewColor(@NonNull View view, @AttrRes int colorAttributeId) {
    return MaterialAttributes.resolveOrThrow(view, colorAttributeId);
  }

  @ColorInt
  public static int resolveViewColor(
          @NonNull View view,
          @AttrRes int colorAttributeId,
          @ColorInt int defaultColor) {
    // Delegates to resolveColorAttr with the view's own context, keeping the same
    // fall-back-to-default behavior when the attribute is missing.
    Context context = view.getContext();
    int colorAttrId = colorAttributeId;
    int defColor = defaultColor;
    return resolveColorAttr(context, colorAttrId, defColor);
  }

  @ColorInt
  public static int resolveNamedColor(
          Context context,
          @AttrRes int overlayAttr,
          String key) {
    // Passes overlayAttr and key straight to MaterialAttributes; unlike resolveColorAttr there is
    // no default color to fall back on.
    return MaterialAttributes.resolveOrThrow(context, overlayAttr, key);
  }
}
