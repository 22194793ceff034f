package pl.fenvidor.pm.android.tmobiz.wybieracz_plikow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Prosty przeglądarka plików na SDCard
 */
public class WybieraczPlikowActivity extends ListActivity {
	private static final String ROOT = "/";
	private static final String MNT = "/mnt";

	Button wybierzFolderButton;
	Button anulujButton;

	boolean czyZapis;

	List<String> listaSciezekPlikow;

	private MyCustomAdapter elementyWidoczneNaLiscie;

	private String sciezkaWybrana;

	private TextView sciezkaView;
	
	
	String plikDoZapisu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wybieracz_plikow_lista);
		// wartość przekazana w intencji wywołującej
		czyZapis = getIntent().getExtras().getBoolean("czyZapis");

		// wiersz z informacją o operacji
		sciezkaView = (TextView) findViewById(R.id.wybieracz_sciezka);

		// przyciski
		wybierzFolderButton = (Button) findViewById(R.id.wybieracz_przycisk_wybierz);
		wybierzFolderButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns the directory currently shown, not a file, with czyZapis set to true.
				Intent i = new Intent();
				i.putExtra("sciezka", sciezkaWybrana);
				i.putExtra("czyZapis", true);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});

		anulujButton = (Button) findViewById(R.id.wybieracz_przycisk_anuluj);
		anulujButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// This name is used only in the title text.
		plikDoZapisu = getIntent().getExtras().getString("zapisywanyPlik");

		// sformatowanie widoku
		String tytulPolecenie;
		if (czyZapis) {
			// wybór katalogu
			wybierzFolderButton.setVisibility(View.VISIBLE);
			tytulPolecenie = "Wybierz katalog do zapisu pliku " + plikDoZapisu;
		} else {
			// wybór pliku
			wybierzFolderButton.setVisibility(View.GONE);
			tytulPolecenie = "Wybierz plik do dodania ";
		}

		sciezkaView.setText(tytulPolecenie);

		elementyWidoczneNaLiscie = new MyCustomAdapter();
		File katalogDomyslny = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "mobiz_zalaczniki");
		// mkdir returns false when the directory already exists as well as when it cannot be made,
		// so the exists check tells the two apart. Otherwise browsing starts at the storage root.
		if (katalogDomyslny.mkdir()) {
			// katalog utworzony poprawnie
			pobierzKatalog(katalogDomyslny.getAbsolutePath());
		} else if (katalogDomyslny.exists()) {
			// katalog istnieje
			pobierzKatalog(katalogDomyslny.getAbsolutePath());
		} else {
			// nalezy korzystac z katalogu glownego
			pobierzKatalog(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}
	}

	private void pobierzKatalog(String sciezkaKatalogu) {
		// zapamietaj sciezke ostatnio przegladanego katalogu (w celu powrotu
		// do tego katalogu)
		sciezkaWybrana = sciezkaKatalogu;

		// sformatowanie opisu przycisku (aby nie był za długi)
		wybierzFolderButton.setText(Html.fromHtml("Zapisz plik do <b>"
				+ sciezkaKatalogu.replace(MNT,"") + "</b>"));

		// utworz liste potrzebnych elementów
		// sciezka pojedynczego pliku/katalogu
		listaSciezekPlikow = new ArrayList<String>();
		// The adapter is only refilled here. The list sees the new content when setListAdapter
		// runs at the end.
		elementyWidoczneNaLiscie.deleteElements();

		File plik = new File(sciezkaKatalogu);
		File[] listaPlikow;
		if (czyZapis) {
			// przypadek zapisu - pobierany tylko katalog
			FileFilter fileFilter = new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory();
				}
			};
			listaPlikow = plik.listFiles(fileFilter);
		} else {
			// dodawanie pliku (do zalacznika)
			listaPlikow = plik.listFiles();
		}
		// katalog niedostepny do odczytu - pusta lista
		if (listaPlikow == null) {
			listaPlikow = new File[0];
		}

		// Directories come first, then names compared without case. For example, b/, A.txt and a/
		// sort as a/, b/, A.txt.
		Arrays.sort(listaPlikow, new Comparator<File>() {
			public int compare(File lhs, File rhs) {
				if (lhs.isDirectory() && !rhs.isDirectory()) {
					return -1;
				} else if ((!lhs.isDirectory() && rhs.isDirectory())) {
					return 1;
				} else {
					return lhs.getName().compareToIgnoreCase(rhs.getName());
				}
			}
		});

		// No "../" entry is offered at "/" or when the parent is "/" or "/mnt". For example,
		// inside /mnt/sdcard the parent is /mnt, so the user cannot go higher.
		if (!sciezkaKatalogu.equals(ROOT) && !ROOT.equals(plik.getParent())) {
			if (!MNT.equals(plik.getParent())) {
				// The parent path is added first so that path index 0 matches the "../" row. Both
				// lists must stay in the same order, because clicks look up a path by list
				// position.
				listaSciezekPlikow.add(plik.getParent());
				elementyWidoczneNaLiscie.addKatalogItem("../");
			}
		}

		for (int i = 0; i < listaPlikow.length; i++) {
			File aktualnyPlik = listaPlikow[i];
			listaSciezekPlikow.add(aktualnyPlik.getPath());

			if (aktualnyPlik.isDirectory()) {
				elementyWidoczneNaLiscie.addKatalogItem(aktualnyPlik.getName()
						+ "/");
			} else {
				elementyWidoczneNaLiscie.addItem(aktualnyPlik.getName());
			}
		}
		setListAdapter(elementyWidoczneNaLiscie);
	}

	/**
	 * Metoda wywolywana przy wyborze elementu listy
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Copied so that the dialog callback can capture the clicked position.
		int pos = position;
		File plik = new File(listaSciezekPlikow.get(position));
		if (plik.isDirectory()) {
			// In read mode a directory is entered only if it is readable; in save mode only if it
			// is writable.
			if (!czyZapis) {
				if (plik.canRead()) {
					// czytanie katalogu
					pobierzKatalog(listaSciezekPlikow.get(position));
				} else {
					Komunikaty.informacja(this, getResources().getString(
							R.string.zalacznik_brak_dostepu)
							+ " " + plik.getName());
				}
			} else {
				if (plik.canWrite()) {
					// przypadek zapisu (katalog do którego nalezy zapisać plik)
					pobierzKatalog(listaSciezekPlikow.get(position));
				} else {
					Komunikaty.informacja(this, getResources().getString(
							R.string.zalacznik_brak_zapisu)
							+ " " + plik.getName());
				}
			}
		} else {
			// przypadek zaznaczenia pliku (ale tylko w przypadku dodawania
			// załącznika)
			if (!czyZapis) {
				if (plik.canRead()) {

					// The limit is 1048576 bytes (1 MiB) and a file of exactly that size is
					// accepted. The size shown is rounded down to whole kB, so 1536 bytes shows as
					// 1kB.
					if (plik.length() <= 1048576L) {
						// potwierdzanie wybrania pliku (nie mozna wybrac pliku
						// przy zapisie)
						new AlertDialog.Builder(this)
								.setMessage(
										getResources().getString(
												R.string.zalacznik_wybrany_plik)
												+ "\n"
												+ plik.getName()
												+ "\n\n"
												+ getResources()
														.getString(
																R.string.zalacznik_wybrany_plik_rozmiar)
												+ " " + plik.length() / 1024
												+ "kB")
								.setPositiveButton(pl.fenvidor.pm.base.android.R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Zapisz sciezke wybranego pliku
												// aby przekazac ja do aktywnosci
												// wywolujacej ta (przyjmuje ona
												// plik)
												String wybranyPlik = listaSciezekPlikow
														.get(pos);
												Intent i = new Intent();
												i.putExtra("sciezka",
														wybranyPlik);
												i.putExtra("czyZapis", false);
												setResult(Activity.RESULT_OK, i);
												finish();
											}
										})
								.setNegativeButton(R.string.anuluj,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
					} else {
						// błąd - rozmiar zbyt duzy
						Komunikaty.informacja(this, getResources().getString(
								R.string.zalacznik_wybrany_plik)
								+ " "
								+ plik.getName() + " "
								+ getResources().getString(
										R.string.zalacznik_przekroczony_rozmiar));
					}
				} else {
					// błąd - brak uprawnien
					Komunikaty.informacja(this, getResources().getString(
							R.string.zalacznik_brak_dostepu)
							+ " " + plik.getName());
				}
			}

		}
	};

	private class MyCustomAdapter extends BaseAdapter {
		private static final int TYP_KATALOG = 1;
		private static final int TYP_PLIK = 0;
		private static final int TYP_MAX_ILOSC = 2;

		private ArrayList<String> listaNazwPlikow = new ArrayList<String>();
		private ArrayList<Integer> katalogiSet = new ArrayList<Integer>();
		private LayoutInflater mInflater;

		public MyCustomAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(String item) {
			listaNazwPlikow.add(item);
			notifyDataSetChanged();
		}

		public void addKatalogItem(String item) {
			listaNazwPlikow.add(item);
			// Records the position of the entry just added, which is how getItemViewType tells
			// directories from files.
			katalogiSet.add(listaNazwPlikow.size() - 1);
			notifyDataSetChanged();
		}

		public void deleteElements() {
			listaNazwPlikow.clear();
			katalogiSet.clear();
		}

		@Override
		public int getItemViewType(int position) {
			return katalogiSet.contains(position) ? TYP_KATALOG : TYP_PLIK;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getItemViewType returns, here 0 and 1.
			return TYP_MAX_ILOSC;
		}

		public int getCount() {
			return listaNazwPlikow.size();
		}

		public String getItem(int position) {
			return listaNazwPlikow.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public ArrayList<String> getAllElements() {
			return listaNazwPlikow;
		}

		public ArrayList<Integer> getFolderIndexes() {
			return katalogiSet;
		}

		public void setFolderIndexes(ArrayList<Integer> indexes) {
			katalogiSet = indexes;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder;
			// The list recycles views only within the same type, so a reused view already has the
			// right row layout.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case TYP_PLIK:
					convertView = mInflater.inflate(
							R.layout.wybieracz_plikow_wiersz, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.wybieracz_wiersz);
					break;
				case TYP_KATALOG:
					convertView = mInflater.inflate(
							R.layout.wybieracz_plikow_wiersz_katalog, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.wybieracz_wiersz_katalog);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(listaNazwPlikow.get(position));
			return convertView;
		}

	}

	public static class ViewHolder {
		public TextView textView;
	}

	/**
	 * Metoda wywoływana po przywróceniu aktywności
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		ArrayList<String> nazwyPlikow = savedInstanceState
				.getStringArrayList("listaNazw");
		ArrayList<String> sciezkiPlikow = savedInstanceState
				.getStringArrayList("sciezkiPlikow");
		ArrayList<Integer> indeksyKatalogow = savedInstanceState
				.getIntegerArrayList("indeksyKatalogow");

		// The names are restored as plain items and the saved directory indexes then replace the
		// index list as a whole. Names, paths and indexes must come from the same save to stay
		// aligned.
		elementyWidoczneNaLiscie.deleteElements();
		listaSciezekPlikow.clear();

		for (String item : nazwyPlikow) {
			elementyWidoczneNaLiscie.addItem(item);
		}
		elementyWidoczneNaLiscie.setFolderIndexes(indeksyKatalogow);
		for (String sciezka : sciezkiPlikow) {
			listaSciezekPlikow.add(sciezka);
		}

		sciezkaWybrana = savedInstanceState.getString("sciezkaWybrana");
		wybierzFolderButton.setText(Html.fromHtml("Zapisz plik do <b>"
				+ sciezkaWybrana.replace(MNT,"") + "</b>"));

		// The lists are refilled before super so the list's own saved state is applied to the
		// restored entries.
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Metoda wywoływana przed przejsciem w stan nieaktywny aktywności
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ArrayList<String> stareSciezki = new ArrayList<String>();
		for (String sciezka : listaSciezekPlikow) {
			stareSciezki.add(sciezka);
		}
		outState.putStringArrayList("listaNazw",
				elementyWidoczneNaLiscie.getAllElements());
		outState.putIntegerArrayList("indeksyKatalogow",
				elementyWidoczneNaLiscie.getFolderIndexes());
		outState.putStringArrayList("sciezkiPlikow", stareSciezki);
		outState.putString("sciezkaWybrana", sciezkaWybrana);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Nadpisana metoda onBackPressed - przechodzi do katalogu nadrzędnego
	 */
	@Override
	public void onBackPressed() {
		// Back never closes this screen; at the top level it does nothing. Only Cancel or a
		// confirmed choice ends the activity.
		String katalogRodzic = new File(sciezkaWybrana).getParent();
		// jesli nie jestesmy w katalogu ROOT lub MNT - poruszaj sie wyzej
		if (!ROOT.equals(katalogRodzic) && !MNT.equals(katalogRodzic)) {
			pobierzKatalog(new File(sciezkaWybrana).getParent());
		}
	}
}
