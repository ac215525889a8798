package com.cashfree.pg.ui.hidden.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.AnimatableValue;
import unnamed.ErrorParams;
import unnamed.GradientFill;
import unnamed.LayerUtils;
import unnamed.LogHelper;
import unnamed.LottieComposition;
import unnamed.LottieLayer;
import unnamed.LottieParseException;
import unnamed.Matrix3;
import unnamed.PathShape;
import unnamed.ProgressListener;
import unnamed.ShapeContent;
import unnamed.ShapeGroup;
import unnamed.ShapeItem;
import unnamed.ShapeParser;
import unnamed.SolidFill;

/**
 * Plays a Lottie composition loaded from a raw resource, drawing its shape
 * layers directly on the canvas.
 *
 * <p>Loading and drawing are best effort: a failure is logged and reported, and
 * the view is left blank rather than crashing the host app.</p>
 */
public class CFLottieView extends View {

  // Parsed compositions keyed by raw-resource id, shared by all view instances.
  public static final HashMap<Integer, LottieComposition> compositionCache =
      new HashMap<>();

  public LottieComposition composition;
  public ValueAnimator animator;
  // Current frame, advanced by the animator.
  public float progress;

  // Resource entry name of the current animation, sent with failure reports.
  public String animationName;

  // Outlines built from path shapes, reused across frames. Identity-keyed per
  // shape instance.
  public final IdentityHashMap<PathShape, Path> pathCache = new IdentityHashMap<>();

  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  // Layer paint used to draw a track matte with DST_IN.
  public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path shapePath = new Path();
  // Scratch path for building and transforming each shape item (drawShapes).
  public final Path itemPath = new Path();
  public final Matrix shapeMatrix = new Matrix();
  public final Matrix viewMatrix = new Matrix();
  public final RectF bounds = new RectF();
  // Scratch buffer for Matrix.setValues in applyTransform.
  public final float[] matrixValues = new float[9];

  public CFLottieView(Context context) {
    super(context);
    // DST_IN keeps what is already drawn only where the matte is opaque.
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // Software layer on API 27 and below.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }

  public CFLottieView(Context context, AttributeSet attrs) {
    super(context, attrs);
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }

  /**
   * Plays the bundled lottie raw resource at {@code resId}. Loading and parsing
   * is fault tolerant: any failure leaves the view blank instead of throwing.
   */
  public void setAnimation(int resId) {
    LottieComposition parsed = null;

    // The entry name only labels failure reports; a failed lookup leaves it null.
    String name = null;
    try {
      name = getResources().getResourceEntryName(resId);
    } catch (Exception ignored) {
    }
    animationName = name;

    try {
      parsed = loadComposition(resId);
    } catch (Exception e) {
      Analytics logger = Analytics.getInstance();
      LogHelper.logWithCause(e, new StringBuilder("Animation not shown: "), logger,
          "CFLottieView");
      // The failure is logged first, then reported; the view still gets a null composition below.
      reportError("load", e);
    }

    // A null here still stops playback and clears the view.
    setComposition(parsed);
  }

  /**
   * Reads and parses the lottie raw resource into a composition, cached per
   * resource id. Any failure propagates to the caller.
   */
  public final LottieComposition loadComposition(int resId)
      throws IOException, LottieParseException {
    // The lock guards only the map; reading and parsing run outside it, and a later put for the
    // same id replaces the entry.
    synchronized (compositionCache) {
      LottieComposition cached = compositionCache.get(resId);
      if (cached != null) {
        return cached;
      }
    }
    LottieComposition parsed;
    try (InputStream in = getResources().openRawResource(resId)) {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      int read;
      // Reads until end of stream, since one read may return fewer bytes than the chunk holds.
      while ((read = in.read(chunk)) != -1) {
        buf.write(chunk, 0, read);
      }
      parsed = LottieComposition.parse(
          new String(buf.toByteArray(), Charset.forName("UTF-8")));
    }
    synchronized (compositionCache) {
      compositionCache.put(resId, parsed);
    }
    return parsed;
  }

  /**
   * Shows {@code value} (nothing when null) and restarts playback.
   */
  public void setComposition(LottieComposition value) {
    this.composition = value;
    // Cached outlines are keyed by shape instances of the previous composition, so they are
    // dropped with it.
    pathCache.clear();
    startAnimation();
    invalidate();
  }

  public final void startAnimation() {
    stopAnimation();
    // Playback runs only while the view is attached and visible; the attach and visibility
    // callbacks restart it.
    if (composition == null || !isAttachedToWindow() || getVisibility() != VISIBLE) {
      return;
    }
    animator = ValueAnimator.ofFloat(composition.startFrame, composition.endFrame);
    // Frames divided by frames per second gives seconds; for example, frames 0 to 60 at 30 fps
    // give 2000 ms.
    int duration = Math.round(
        (composition.endFrame - composition.startFrame) / composition.frameRate * 1000f);
    animator.setDuration(duration);
    animator.setInterpolator(new LinearInterpolator());
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addUpdateListener(new ProgressListener(this));
    animator.start();
  }

  public final void stopAnimation() {
    if (animator != null) {
      // Listeners are removed so the cancelled animator no longer updates progress.
      animator.removeAllUpdateListeners();
      animator.cancel();
      animator = null;
    }
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAnimation();
  }

  @Override
  public final void onDetachedFromWindow() {
    stopAnimation();
    super.onDetachedFromWindow();
  }

  @Override
  public final void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == VISIBLE && isAttachedToWindow()) {
      startAnimation();
    } else {
      stopAnimation();
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Padding is excluded; an empty content area or a missing composition draws nothing.
    final int width = getWidth() - getPaddingLeft() - getPaddingRight();
    final int height = getHeight() - getPaddingTop() - getPaddingBottom();
    if (width <= 0 || height <= 0 || composition == null) {
      return;
    }
    // Drawing is best effort: restore the saved canvas count, drop the
    // composition so a bad frame doesn't throw repeatedly, and leave the view
    // blank rather than crash.
    int saveCount = canvas.getSaveCount();
    try {
      drawComposition(canvas, width, height);
    } catch (RuntimeException render) {
      canvas.restoreToCount(saveCount);
      // Clearing the composition stops later frames from drawing until setComposition is called
      // again.
      composition = null;
      // reportError swallows its own failure, so this stays best effort.
      Analytics.getInstance().log("CFLottieView", "Animation stopped: " + render);
      reportError("draw", render);
      stopAnimation();
      invalidate();
    }
  }

  public final void drawComposition(Canvas canvas, int width, int height) {
    final LottieComposition composition = this.composition;
    final float assetWidth = composition.width;
    final float assetHeight = composition.height;
    final float centerX = assetWidth / 2f;
    final float centerY = assetHeight / 2f;

    // Union of the visible layer bounds over the whole animation, computed once.
    if (!composition.prepared) {
      // Stored as left, top, right, bottom, starting inverted so the first expansion sets every
      // edge.
      float[] union = new float[] {
          Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE
      };
      // Sampled every half frame; endFrame itself is excluded.
      for (float frame = composition.startFrame; frame < composition.endFrame;
           frame += 0.5f) {
        for (LottieLayer layer : LayerUtils.layersAt(composition, frame)) {
          // Layer opacity runs from 0 to 100 and is read at the layer's local time, (frame -
          // inPoint) / timeScale.
          float alpha = ((AnimatableValue) layer.transform.getSharedData()).valuesAt(
              (frame - layer.inPoint) / layer.timeScale)[0]
              / 100f;
          if (alpha <= 0f) {
            continue;
          }
          LottieLayer matte = layer.matte;
          if (matte != null && !matte.isVisibleAt(frame)) {
            continue;
          }
          float[] layerBounds = LayerUtils.boundsAt(layer, frame);
          if (matte != null) {
            float[] matteBounds = LayerUtils.boundsAt(matte, frame);
            // A matted layer can show only where it overlaps its matte, so the bounds are
            // intersected.
            layerBounds = new float[] {
                Math.max(layerBounds[0], matteBounds[0]),
                Math.max(layerBounds[1], matteBounds[1]),
                Math.min(layerBounds[2], matteBounds[2]),
                Math.min(layerBounds[3], matteBounds[3])
            };
          }
          // An empty intersection adds nothing to the union.
          if (layerBounds[0] > layerBounds[2] || layerBounds[1] > layerBounds[3]) {
            continue;
          }
          LayerUtils.expandBounds(union, new float[] {
              layerBounds[0], layerBounds[1]
          });
          LayerUtils.expandBounds(union, new float[] {
              layerBounds[2], layerBounds[3]
          });
        }
      }
      // Null when no layer was ever visible, which makes the scale fall back below.
      composition.cachedValues = union[0] > union[2] || union[1] > union[3]
          ? null : union;
      composition.prepared = true;
    }

    float[] union = composition.cachedValues;
    float availWidth = width;
    float availHeight = height;
    float scale;
    if (union != null && availWidth > 0f && availHeight > 0f) {
      // This is the farthest horizontal reach from the composition centre. For example, with
      // centre 100, left 40 and right 130, reach is 60; a width of 240 gives a scale of 120 / 60 =
      // 2.
      float reach = Math.max(centerX - union[0], union[2] - centerX);
      float rise = Math.max(centerY - union[1], union[3] - centerY);
      scale = reach > 0 ? Math.min(Float.MAX_VALUE, availWidth / 2f / reach)
          : Float.MAX_VALUE;
      if (rise > 0) {
        scale = Math.min(scale, availHeight / 2f / rise);
      }
      // MAX_VALUE here means neither extent was positive, so the union gives no usable scale.
      if (scale == Float.MAX_VALUE) {
        scale = 0f;
      }
    } else {
      scale = 0f;
    }
    if (scale <= 0f) {
      // The fallback fits the whole composition inside the content area.
      scale = Math.min(availWidth / composition.width,
          availHeight / composition.height);
    }

    final Matrix viewMatrix = this.viewMatrix;
    // The order matters: move the composition centre to the origin, scale it, then place it at the
    // centre of the padded area.
    viewMatrix.reset();
    viewMatrix.postTranslate(-centerX, -centerY);
    viewMatrix.postScale(scale, scale);
    viewMatrix.postTranslate(
        width / 2f + getPaddingLeft(), height / 2f + getPaddingTop());

    for (LottieLayer layer : LayerUtils.layersAt(composition, progress)) {
      float opacity = ((AnimatableValue) layer.transform.getSharedData())
          .valuesAt((progress - layer.inPoint) / layer.timeScale)[0] / 100f;
      // Opacity from 0 to 100 maps to a layer alpha from 0 to 255.
      int alpha = Math.round(opacity * 255f);
      if (alpha <= 0) {
        continue;
      }
      LottieLayer matte = layer.matte;
      if (matte != null && !matte.isVisibleAt(progress)) {
        continue;
      }
      float canvasWidth = getWidth();
      float canvasHeight = getHeight();
      final RectF bounds = this.bounds;
      bounds.set(0, 0, canvasWidth, canvasHeight);
      // The alpha applies to the whole layer at once, not to each shape separately.
      int saveCount = canvas.saveLayerAlpha(bounds, alpha);
      // Collect the layer's flattened shape items at its local frame.
      float time = (progress - layer.inPoint) / layer.timeScale;
      ArrayList<ShapeGroup> draws = new ArrayList<>();
      LayerUtils.collectShapes(layer.shapes, layer.transformAt(progress), 1f, time, draws);
      drawShapes(canvas, draws);

      if (matte != null) {
        // Draw the matte in a DST_IN layer, so the layer's content is kept only
        // where the matte covers it.
        int matteValue = Math.round(
            ((AnimatableValue) matte.transform.getSharedData())
                .valuesAt((progress - matte.inPoint) / matte.timeScale)[0] / 100f * 255f);
        bounds.set(0, 0, getWidth(), getHeight());
        Paint mask = maskPaint;
        if (mask == null) {
          canvas.saveLayerAlpha(bounds, matteValue);
        } else {
          mask.setAlpha(matteValue);
          // The matte's opacity is carried in the DST_IN paint, so it scales how much of the layer
          // is kept when this layer is restored.
          canvas.saveLayer(bounds, mask);
        }
        ArrayList<ShapeGroup> matteDraws = new ArrayList<>();
        LayerUtils.collectShapes(matte.shapes, matte.transformAt(progress), 1f,
            (progress - matte.inPoint) / matte.timeScale, matteDraws);
        drawShapes(canvas, matteDraws);
      }
      // Restoring to the outer count composites the matte layer first, then the content layer.
      canvas.restoreToCount(saveCount);
    }
  }

  public final void drawShapes(Canvas canvas, ArrayList<ShapeGroup> draws) {
    for (ShapeGroup draw : draws) {
      // All items of a group share one path, so they fill in a single draw with one fill type.
      Path path = shapePath;
      path.reset();
      // Each item is built in composition space, then mapped by its group
      // transform and the view transform together.
      List<ShapeItem> items = draw.items;
      ShapeContent content = draw.content;
      for (ShapeItem item : items) {
        Path itemPath = this.itemPath;
        itemPath.reset();
        float[] rect = item.rect;
        boolean hasRect = rect != null;
        PathShape shape = item.shape;
        if (hasRect) {
          float left = rect[0];
          float top = rect[1];
          float right = rect[2];
          float bottom = rect[3];
          RectF bounds = this.bounds;
          bounds.set(left, top, right, bottom);
          float corner = item.cornerRadius;
          if (corner > 0f) {
            itemPath.addRoundRect(bounds, corner, corner, Path.Direction.CW);
          } else {
            itemPath.addRect(bounds, Path.Direction.CW);
          }
        } else {
          // The outline of a path shape is built once and reused across frames.
          Path outline = pathCache.get(shape);
          if (outline == null) {
            outline = new Path();
            // Cubic to vertex i using vertex i-1's outgoing tangent and vertex
            // i's incoming tangent.
            Path p = outline;
            float[][] v = shape.vertices;
            float[][] in = shape.inTangents;
            float[][] out = shape.outTangents;
            // A shape with no vertices caches an empty outline.
            if (v.length != 0) {
              float[] first = v[0];
              p.moveTo(first[0], first[1]);
              for (int i = 1; i < v.length; i++) {
                addCubicSegment(p, v[i - 1], out[i - 1], v[i], in[i]);
              }
              if (shape.closed) {
                int n = v.length - 1;
                // The closing segment runs from the last vertex back to the first.
                addCubicSegment(p, v[n], out[n], v[0], in[0]);
                p.close();
              }
            }
            pathCache.put(shape, outline);
          }
          itemPath.set(outline);
        }
        Matrix itemTransform = shapeMatrix;
        applyTransform(item.transform, itemTransform);
        // The item transform is applied first, then the view transform.
        itemTransform.postConcat(viewMatrix);
        itemPath.transform(itemTransform);
        path.addPath(itemPath);
      }
      boolean gradient = content instanceof GradientFill;
      // Content is read as either a gradient or a solid fill; any other type throws a
      // ClassCastException, which onDraw catches.
      boolean evenOdd = gradient ? ((GradientFill) content).evenOdd
          : ((SolidFill) content).evenOdd;
      path.setFillType(evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
      float alpha = draw.alpha;
      float time = draw.time;
      Paint paint = fillPaint;
      if (gradient) {
        GradientFill g = (GradientFill) content;
        float[] start = g.startPoint.valuesAt(time);
        float startX = start[0];
        float startY = start[1];
        float[] end = g.endPoint.valuesAt(time);
        float endX = end[0];
        float endY = end[1];
        int[] colors = g.colors;
        float[] positions = g.positions;
        Shader shader = new LinearGradient(startX, startY, endX, endY, colors, positions,
            Shader.TileMode.CLAMP);
        Matrix shaderMatrix = shapeMatrix;
        applyTransform(draw.gradientTransform, shaderMatrix);
        shaderMatrix.postConcat(viewMatrix);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // The shader supplies the colours, so only the paint's alpha matters here.
        paint.setColor(Color.BLACK);
        paint.setAlpha(Math.round(alpha * 255f));
      } else {
        float[] channels = ((SolidFill) content).color.valuesAt(time);
        // Channels are RGB with an optional fourth alpha value, which defaults to 1.
        int color = ShapeParser.toArgb(
            channels.length > 3 ? channels[3] : 1f, channels[0], channels[1], channels[2]);
        paint.setShader(null);
        paint.setColor(color);
        // The colour's own alpha is scaled by the group alpha; for example, 128 × 0.5 gives 64.
        paint.setAlpha(Math.round(((color >>> 24) & 0xFF) * alpha));
      }
      canvas.drawPath(path, paint);
    }
  }

  /** Reports a load or draw failure; a failure to report it is only logged. */
  public final void reportError(String phase, Exception error) {
    try {
      AnalyticsUtil.addEvent(UserEvents.LOTTIE_ANIMATION_FAILED,
          ErrorParams.create(phase, animationName, error));
    } catch (Exception reportFailure) {
      Analytics logger = Analytics.getInstance();
      LogHelper.logWithCause(reportFailure,
          new StringBuilder("Animation failure not reported: "), logger, "CFLottieView");
    }
  }

  /** Appends a cubic from {@code from} to {@code to}, the tangents giving the control-point offsets. */
  public static void addCubicSegment(Path path, float[] from,
      float[] fromTangent, float[] to, float[] toTangent) {
    float controlOutX = from[0] + fromTangent[0];
    float controlOutY = from[1] + fromTangent[1];
    float controlInX = to[0] + toTangent[0];
    float controlInY = to[1] + toTangent[1];
    float endX = to[0];
    float endY = to[1];
    path.cubicTo(controlOutX, controlOutY, controlInX, controlInY, endX, endY);
  }

  // Loads a 2-D affine transform into the matrix; its six values fill the top
  // two rows and the bottom row is 0, 0, 1.
  public final void applyTransform(Matrix3 transform, Matrix matrix) {
    final float[] values = this.matrixValues;
    // setValues takes row-major order: scaleX, skewX, transX, skewY, scaleY, transY, then the
    // perspective row.
    values[0] = transform.scaleX;
    values[1] = transform.skewX;
    values[2] = transform.translateX;
    values[3] = transform.skewY;
    values[4] = transform.scaleY;
    values[5] = transform.translateY;
    values[6] = 0f;
    values[7] = 0f;
    values[8] = 1f;
    matrix.setValues(values);
  }
}
