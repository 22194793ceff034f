package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pasek nad ViewPagerem z tytułami strony poprzedniej, bieżącej i następnej (tytuły daje
 * PageInfoProvider). Tytuły sąsiednich stron mają strzałki; dotknięcie tytułu przekazywane jest
 * do OnClickListener. Stan pagera trafia tu przez metody ViewPager.OnPageChangeListener.
 */
public class ViewPagerIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Dostawca tytułów stron.
	 */
	public interface PageInfoProvider {
		String getTitle(int pos);
	}

	/**
	 * Obsługa dotknięcia tytułów wskaźnika.
	 */
	public interface OnClickListener {
		void onNextClicked(View v);

		void onPreviousClicked(View v);

		void onCurrentClicked(View v);
	}

	/** identyfikatory tytułów, do reguł rozmieszczenia w RelativeLayout */
	private static final int ID_POPRZEDNI = 1;
	private static final int ID_BIEZACY = 2;
	private static final int ID_NASTEPNY = 3;

	/** kolor (RGB) tytułów stron sąsiednich */
	private static final int[] KOLOR_NIEAKTYWNY = new int[] { 160, 160, 160 };

	private final TextView poprzedni;
	private final TextView biezacy;
	private final TextView nastepny;

	private int[] kolorAktywny = new int[] { 0, 0, 0 };

	private int biezacaPozycja;
	private int iloscStron;
	private PageInfoProvider pageInfoProvider;
	private OnClickListener onClickListener;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The current title is centred and takes at most a third of the screen; the neighbours fill
		// the space between it and the edges.
		biezacy = utworzTytul(context, ID_BIEZACY, Gravity.CENTER);
		biezacy.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 3);
		((LayoutParams) biezacy.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		poprzedni = utworzTytul(context, ID_POPRZEDNI, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((LayoutParams) poprzedni.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		((LayoutParams) poprzedni.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, ID_BIEZACY);
		nastepny = utworzTytul(context, ID_NASTEPNY, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		((LayoutParams) nastepny.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((LayoutParams) nastepny.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, ID_BIEZACY);

		poprzedni.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onPreviousClicked(v);
				}
			}
		});
		biezacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onCurrentClicked(v);
				}
			}
		});
		nastepny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onNextClicked(v);
				}
			}
		});
	}

	private TextView utworzTytul(Context context, int id, int gravity) {
		TextView tytul = new TextView(context);
		tytul.setId(id);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		tytul.setLayoutParams(params);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
				.getDisplayMetrics());
		tytul.setPadding(padding, padding, padding, padding);
		tytul.setCompoundDrawablePadding(padding);
		tytul.setGravity(gravity);
		tytul.setSingleLine(true);
		tytul.setEllipsize(TextUtils.TruncateAt.END);
		addView(tytul);
		return tytul;
	}

	/**
	 * @param startPos pozycja strony pokazywanej na początku
	 * @param size liczba stron
	 * @param pageInfoProvider dostawca tytułów stron
	 */
	public void init(int startPos, int size, PageInfoProvider pageInfoProvider) {
		this.biezacaPozycja = startPos;
		this.iloscStron = size;
		this.pageInfoProvider = pageInfoProvider;
		updateTitle();
	}

	public int getCurrentPosition() {
		return biezacaPozycja;
	}

	/**
	 * @param rgb kolor tytułu bieżącej strony jako składowe {r, g, b} z zakresu 0-255
	 */
	public void setFocusedTextColor(int[] rgb) {
		this.kolorAktywny = rgb;
		ustawKolory(0);
	}

	/**
	 * @param prev strzałka przy tytule strony poprzedniej (po lewej)
	 * @param next strzałka przy tytule strony następnej (po prawej)
	 */
	public void setArrows(Drawable prev, Drawable next) {
		poprzedni.setCompoundDrawablesWithIntrinsicBounds(prev, null, null, null);
		nastepny.setCompoundDrawablesWithIntrinsicBounds(null, null, next, null);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Pobiera ponownie tytuły stron wokół bieżącej. Strona sąsiednia, której nie ma (przed
	 * pierwszą, za ostatnią), jest ukrywana.
	 */
	public void updateTitle() {
		biezacy.setText(iloscStron > 0 ? pageInfoProvider.getTitle(biezacaPozycja) : "");
		if (biezacaPozycja > 0) {
			poprzedni.setText(pageInfoProvider.getTitle(biezacaPozycja - 1));
			poprzedni.setVisibility(View.VISIBLE);
		} else {
			poprzedni.setVisibility(View.INVISIBLE);
		}
		if (biezacaPozycja < iloscStron - 1) {
			nastepny.setText(pageInfoProvider.getTitle(biezacaPozycja + 1));
			nastepny.setVisibility(View.VISIBLE);
		} else {
			nastepny.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Przewijanie przenosi wyróżnienie koloru z tytułu bieżącego na tytuł strony, w stronę
	 * której przewija się pager.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (position == biezacaPozycja) {
			// toward the next page: offset grows from 0 to 1
			ustawKolory(positionOffset);
		} else if (position == biezacaPozycja - 1) {
			// toward the previous page: offset falls from 1 to 0
			ustawKolory(-(1 - positionOffset));
		}
	}

	@Override
	public void onPageSelected(int position) {
		biezacaPozycja = position;
		updateTitle();
		ustawKolory(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			ustawKolory(0);
		}
	}

	/**
	 * @param przesuniecie od -1 (wyróżniony tytuł poprzedni) przez 0 (bieżący) do 1 (następny)
	 */
	private void ustawKolory(float przesuniecie) {
		float doNastepnego = Math.max(0, przesuniecie);
		float doPoprzedniego = Math.max(0, -przesuniecie);
		biezacy.setTextColor(kolor(1 - doNastepnego - doPoprzedniego));
		nastepny.setTextColor(kolor(doNastepnego));
		poprzedni.setTextColor(kolor(doPoprzedniego));
	}

	/**
	 * @param udzial udział koloru aktywnego (0 - kolor nieaktywny, 1 - kolor aktywny)
	 */
	private int kolor(float udzial) {
		return Color.rgb(skladowa(0, udzial), skladowa(1, udzial), skladowa(2, udzial));
	}

	private int skladowa(int i, float udzial) {
		return (int) (KOLOR_NIEAKTYWNY[i] + (kolorAktywny[i] - KOLOR_NIEAKTYWNY[i]) * udzial);
	}

}
