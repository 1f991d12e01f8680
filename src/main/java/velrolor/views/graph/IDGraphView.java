/*
 * Draws a Path given in graph coordinates inside the view, scaled so that minX..maxX spans the
 * width and minY..maxY spans the height, with y growing upward. Paint and bounds come from XML
 * attributes in the constructor and can be changed later through setters. Each setter redraws only
 * on a real change and then calls update on every registered IDGraphBars. onDraw rebuilds
 * scaleMatrix on every pass, so getGraphPoint and getRealPoint convert points with the matrix from
 * the most recent draw. An optional DrawDelegate can paint before and after the path.
 */
package velrolor.views.graph;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import dk.velrolor.R;

import java.util.ArrayList;

public class IDGraphView extends View {

  /**
   * Both hooks get the untransformed canvas, because the path itself is already mapped into pixels
   * before it is drawn.
   */
  public interface DrawDelegate {
    void beforeDraw(Canvas canvas);
    void afterDraw(Canvas canvas);
  }

  DrawDelegate delegate;

  protected Path realPath  = new Path(); // Path in the real coordinate system
  Path drawPath   = new Path(); // Path shown on screen
  protected Paint drawPaint      = new Paint();

  /**
   * The bounds default to the unit square and set the part of graph space shown across the whole
   * view.
   */
  float minX = 0;
  float maxX = 1;
  float minY = 0;
  float maxY = 1;

  /**
   * Until the first onDraw this is the identity matrix, so point conversions before layout and
   * drawing return their input unchanged.
   */
  protected Matrix scaleMatrix = new Matrix();
  ArrayList<IDGraphBars> graphDelegates = new ArrayList<>();

  public IDGraphView(Context context) {
    super(context);
  }

  public IDGraphView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IDGraphView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // This runs before the attributes are read, so the preview diagonal uses the default 0..1
    // bounds even if XML sets others.
    if(isInEditMode()) {
      // Show an example graph
      realPath.moveTo(minX, minY);
      realPath.lineTo(maxX, maxY);
    }

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IDGraphView);
    // The integer indexes Paint.Style.values(), where 0 is FILL, 1 (the default) is STROKE and 2
    // is FILL_AND_STROKE.
    int style = a.getInt(R.styleable.IDGraphView_paintStyle, 1);
    drawPaint.setStyle(Paint.Style.values()[style]);
    // The default stroke is 3 density-independent pixels, using the system display density.
    drawPaint.setStrokeWidth(a.getDimension(R.styleable.IDGraphView_paintWidth, 3 * Resources.getSystem().getDisplayMetrics().density));
    drawPaint.setColor(a.getColor(R.styleable.IDGraphView_paintColor, Color.DKGRAY));
    minX = a.getFloat(R.styleable.IDGraphView_minX, minX);
    maxX = a.getFloat(R.styleable.IDGraphView_maxX, maxX);
    minY = a.getFloat(R.styleable.IDGraphView_minY, minY);
    maxY = a.getFloat(R.styleable.IDGraphView_maxY, maxY);
    a.recycle();

    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  public Paint.Style getPaintStyle() {
    return drawPaint.getStyle();
  }
  public void setPaintStyle(Paint.Style style) {
    // Each paint and bounds setter skips invalidate and the delegate updates when the value is
    // unchanged.
    if(style != drawPaint.getStyle()) {
      drawPaint.setStyle(style);
      invalidate();
      updateDelegates();
    }
  }
  public float getPaintWidth() {
    return drawPaint.getStrokeWidth();
  }
  public void setPaintWidth(float width) {
    if(drawPaint.getStrokeWidth() != width) {
      drawPaint.setStrokeWidth(width);
      invalidate();
      updateDelegates();
    }
  }
  public int getPaintColor() {
    return drawPaint.getColor();
  }
  public void setPaintColor(int color) {
    if(drawPaint.getColor() != color){
      drawPaint.setColor(color);
      invalidate();
      updateDelegates();
    }
  }

  // Setting the bounding coordinates of the graph
  public float getMinX() {
    return minX;
  }
  public void setMinX(float x) {
    if(x != minX) {
      minX = x;
      invalidate();
      updateDelegates();
    }
  }
  public float getMaxX() {
    return maxX;
  }
  public void setMaxX(float x) {
    if(x != maxX) {
      maxX = x;
      invalidate();
      updateDelegates();
    }
  }
  public float getMinY() {
    return minY;
  }
  public void setMinY(float y) {
    if(y != minY) {
      minY = y;
      invalidate();
      updateDelegates();
    }
  }
  public float getMaxY() {
    return maxY;
  }
  public void setMaxY(float y) {
    if(y != maxY) {
      maxY = y;
      invalidate();
      updateDelegates();
    }
  }

  /**
   * This maps graph units to view pixels. For example, with a 200x100 view and bounds 0..10 by
   * 0..5, the point (10,5) becomes (200,0).
   */
  public PointF getGraphPoint(PointF fromPoint) {
    float[] vertices = new float[] { fromPoint.x, fromPoint.y };
    scaleMatrix.mapPoints(vertices);
    return new PointF(vertices[0], vertices[1]);
  }

  /**
   * This inverts the last drawing matrix to turn view pixels, such as a touch point, back into
   * graph units.
   */
  public PointF getRealPoint(PointF fromPoint) {
    float[] vertices = new float[] { fromPoint.x, fromPoint.y };
    Matrix reverse = new Matrix();
    scaleMatrix.invert(reverse);
    reverse.mapPoints(vertices);
    return new PointF(vertices[0], vertices[1]);
  }

  // Set a Path in real coordinates
  public void setPath(Path p) {
    // The reference is kept rather than copied, so later edits to p show up on the next draw. Null
    // is allowed because onDraw checks for it, and no IDGraphBars is notified here.
    realPath = p;
    invalidate();
  }

  private void updateDelegates() {
    for(IDGraphBars g : graphDelegates) {
      g.update(this);
    }
  }

  public void addDelegate(IDGraphBars g) {
    // An already registered delegate is ignored, so update runs at most once per delegate for each
    // change.
    if(!graphDelegates.contains(g)) {
      graphDelegates.add(g);
    }
  }

  public void setDrawDelegate(DrawDelegate drawDelegate) {
    this.delegate = drawDelegate;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Setup the Matrix for showing the realPath in the view
    scaleMatrix.reset();

    // For example, a 200 px width over 0..10 gives scaleX 20, and a 100 px height over 0..5 gives
    // scaleY 20.
    float scaleX = getWidth() / (maxX - minX);
    float scaleY = getHeight() / (maxY - minY);

    // The negative y scale flips the axis. The translate then moves maxY to the top edge and minX
    // to the left edge, so (0,0) lands at (0,100) in the example above.
    scaleMatrix.preScale(scaleX, -scaleY);
    scaleMatrix.postTranslate(-minX * scaleX, maxY * scaleY);

    drawPath.reset();
    if(realPath != null) {
      drawPath.addPath(realPath, scaleMatrix);
    }

    if(delegate != null) {
      delegate.beforeDraw(canvas);
    }

    // Anything drawn in beforeDraw ends up beneath the path, and anything drawn in afterDraw ends
    // up above it.
    canvas.drawPath(drawPath, drawPaint);

    if(delegate != null) {
      delegate.afterDraw(canvas);
    }
  }
}
