package pl.fenvidor.pm.android.tmobiz.podpis.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pole podpisu: ślad palca rysowany jest czarną linią na białej bitmapie wielkości widoku.
 */
public class PodpisView extends View {

	/** grubość linii podpisu w dp */
	private static final float GRUBOSC_LINII_DP = 3;

	private final Paint pedzel = new Paint();
	private final Paint bitmapaPaint = new Paint(Paint.DITHER_FLAG);

	/** bieżące pociągnięcie, przenoszone na bitmapę po oderwaniu palca */
	private final Path sciezka = new Path();

	private Bitmap bitmapa;
	private Canvas plotno;

	private float ostatnieX;
	private float ostatnieY;

	public PodpisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pedzel.setAntiAlias(true);
		pedzel.setDither(true);
		pedzel.setColor(Color.BLACK);
		pedzel.setStyle(Paint.Style.STROKE);
		pedzel.setStrokeJoin(Paint.Join.ROUND);
		pedzel.setStrokeCap(Paint.Cap.ROUND);
		pedzel.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRUBOSC_LINII_DP,
				getResources().getDisplayMetrics()));
	}

	/**
	 * A new size starts a new, empty bitmap. PodpisActivity locks the rotation, so this happens
	 * once, at the first layout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bitmapa = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		plotno = new Canvas(bitmapa);
		plotno.drawColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmapa, 0, 0, bitmapaPaint);
		canvas.drawPath(sciezka, pedzel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sciezka.reset();
			sciezka.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Smoothed with a quadratic curve through the midpoint of consecutive touch points.
			sciezka.quadTo(ostatnieX, ostatnieY, (x + ostatnieX) / 2, (y + ostatnieY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			sciezka.lineTo(x, y);
			plotno.drawPath(sciezka, pedzel);
			sciezka.reset();
			break;
		default:
			return false;
		}
		ostatnieX = x;
		ostatnieY = y;
		invalidate();
		return true;
	}

	/**
	 * @return bitmapa z podpisem (białe tło); pociągnięcie w trakcie rysowania nie jest w niej
	 *         jeszcze zapisane
	 */
	public Bitmap getBitmap() {
		return bitmapa;
	}

	/**
	 * Czyści pole podpisu.
	 */
	public void wyczysc() {
		sciezka.reset();
		plotno.drawColor(Color.WHITE);
		invalidate();
	}

}
