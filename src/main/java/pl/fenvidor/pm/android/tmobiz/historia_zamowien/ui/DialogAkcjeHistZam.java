/*
 * Offers the actions for one order from the history: delete, edit, copy all items or only
 * shortages into the cart, or copy into another customer's cart. onCreate reads the order from the
 * arguments and looks up its customer and supplier by code. onActivityCreated then enables and
 * wires the buttons. That depends on whether the customer was found and whether the order has been
 * sent. Each copy action first counts what the target cart already holds for that customer and
 * supplier, and if it is not empty it asks whether to clear it, passing the answer on to
 * KoszykHistoriaDAO. The host activity must implement WyborKhPrzepiszKoszykInterface and
 * DialogAkcjeHistZamInterface, because the handlers cast it to both.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.WyborKhPrzepiszKoszykInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykHistoriaDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.WynikPrzepisaniaDoKoszyka;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class DialogAkcjeHistZam extends DialogFragment {

	private static final String TAG = "DialogAkcjeHistZam";

	/**
	 * Set once in onCreate and shared by every button handler; klient and dostawca are looked up
	 * from the codes stored in zamowienie.
	 */
	private BazaInterface baza;
	private KlientInterface klient;
	private Zamowienie zamowienie;
	private Dostawca dostawca;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View widok = inflater.inflate(R.layout.hist_zam_dialog_akcje, null);

		// getDialog() is non-null here because the fragment is shown as a dialog, so the title is
		// set on the window that holds this view.
		getDialog().setTitle(R.string.akcje);

		return widok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle must run in onCreate, before the dialog is built, for the style and theme to
		// take effect.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);

		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		// The fragment must be created with arguments holding a Serializable Zamowienie under
		// "zamowienie", because the order is dereferenced right below to read its customer and
		// supplier codes.
		if (zamowienie == null) {
			zamowienie = (Zamowienie) getArguments().getSerializable(
					"zamowienie");
		}

		KlientAdm klienciAdm = new KlientAdm(baza);
		DostawcaAdm dostawcaAdm = new DostawcaAdm(baza);
		// klient stays null when no customer matches the code, and onActivityCreated then disables
		// every action; no such check is made for dostawca.
		klient = klienciAdm.getKlientOkodzie((zamowienie.getKlientKod()));
		dostawca = dostawcaAdm.getDostawcaOKodzie(zamowienie.getDostawcaKod());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		getArguments();

		// onActivityCreated runs after onCreateView, so getView() returns the inflated layout
		// whose buttons are looked up below.
		final View view = getView();

		// With a known customer, an unsent order can be deleted or edited but cannot have only its
		// shortages copied, and a sent order is the reverse. Copy-all and copy-to-another-customer
		// are wired in both cases.
		if (klient != null) {

			// Zamówienie jeszcze niewysłane
			if (!zamowienie
					.isStatusZamowienia(Zamowienie.STATUS_ZAMOWIENIA.WYSLANE)) {
				((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonUsun))
						.setEnabled(true);

				// Przycisk usuń
				((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonUsun))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Only a confirm listener is passed, so the delete runs only from
								// that callback and declining leaves the order untouched.
								Komunikaty
										.potwierdzenie(
												getActivity(),
												getResources()
														.getString(
																R.string.hist_zam_czy_usunac),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														// usunZamowienie notifies the host only when the
														// delete succeeded.
														usunZamowienie();

													}
												});
							}
						});

				// Przycisk edytuj
				((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonEdytuj))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								KoszykDAO koszykDAO = new KoszykDAO(
										getActivity(), baza);
								// The warning says editing clears this customer's cart, so it is
								// shown only when the cart for this customer and supplier has
								// items. With zero items there is nothing to lose and the edit
								// starts without asking.
								if (koszykDAO.getIloscPozycji(klient, dostawca) > 0) {

									Komunikaty
											.potwierdzenie(
													getActivity(),
													"Edycja zamówienia, spowoduje wyczyszczenie koszyka dla "
															+ klient.getSkrot()
															+ ". Czy chcesz kontynuować?",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															przejdzDoEdycjiZamowienia();
														}
													});
								} else {
									przejdzDoEdycjiZamowienia();
								}

							}
						});

				// przycisk "Przepisz tylko braki" - blokowany
				((Button) view
						.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaBraki))
						.setEnabled(false);
			} else { // Zamówienie wysłane

				((Button) view
						.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaBraki))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								KoszykDAO koszykDAO = new KoszykDAO(
										getActivity(), baza);
								final int iloscPozycjiwKoszyku = koszykDAO
										.getIloscPozycji(klient, dostawca);
								if (iloscPozycjiwKoszyku > 0) {
									// Two listeners turn the answer into the usunacStaryKoszyk
									// flag: yes passes true, and no passes false so the old cart
									// is not cleared first.
									Komunikaty
											.potwierdzenieTakNie(
													getActivity(),
													"Koszyk klienta "
															+ klient.getSkrot()
															+ " zawiera "
															+ iloscPozycjiwKoszyku
															+ " pozycji. Czy usunąć stary koszyk przed nadpisaniem?",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															przepiszBraki(true);

														}
													},
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															przepiszBraki(false);

														}
													});
								} else {
									// An empty cart has nothing to clear, so no question is asked
									// and false is passed.
									przepiszBraki(false);
								}

							}
						});

				((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonUsun))
						.setEnabled(false);
				((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonEdytuj))
						.setEnabled(false);
			}

			// przycisk przepisz do koszyka
			((Button) view
					.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszyka))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							KoszykDAO koszykDAO = new KoszykDAO(getActivity(),
									baza);
							final int iloscPozycjiwKoszyku = koszykDAO
									.getIloscPozycji(klient, dostawca);
							// Same flow as the shortages button, but it copies every item through
							// przepiszDoKoszyka; the count in the message is the number of items
							// found, for example 4 gives "zawiera 4 pozycji".
							if (iloscPozycjiwKoszyku > 0) {
								Komunikaty
										.potwierdzenieTakNie(
												getActivity(),
												"Koszyk klienta "
														+ klient.getSkrot()
														+ " zawiera "
														+ iloscPozycjiwKoszyku
														+ " pozycji. Czy usunąć stary koszyk przed nadpisaniem?",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														przepiszDoKoszyka(true);
													}
												},
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														przepiszDoKoszyka(false);
													}
												});
							} else {
								przepiszDoKoszyka(false);
							}

						}
					});

			((Button) view
					.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaKh))
					.setOnClickListener(new View.OnClickListener() {

						// The choice of the other customer is left to the host activity, which the
						// cast requires to implement WyborKhPrzepiszKoszykInterface.
						@Override
						public void onClick(View v) {

							((WyborKhPrzepiszKoszykInterface) getActivity())
									.pokazWyborKhPrzepiszKoszyk();

						}
					});

		} else {
			((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonUsun))
					.setEnabled(false);
			((Button) view.findViewById(R.id.f_hist_zamowienie_ButtonEdytuj))
					.setEnabled(false);
			((Button) view
					.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaBraki))
					.setEnabled(false);
			((Button) view
					.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszyka))
					.setEnabled(false);
			((Button) view
					.findViewById(R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaKh))
					.setEnabled(false);

			// Without a customer none of the actions can target a cart, so all five buttons are
			// disabled above and the user only sees a toast.
			Toast.makeText(getActivity(),
					getString(R.string.klienci_toast_brak_klienta),
					Toast.LENGTH_SHORT).show();
			Log.e(TAG, "onActivityCreated, klient == null");
		}

	}

	/**
	 * A database error is only printed and the dialog stays open. On success RESULT_OK is set,
	 * the dialog closes and the host is notified.
	 */
	public void usunZamowienie() {
		try {
			ZamowienieDAO zamowienieDao = new ZamowienieDAO(getActivity(),
					baza);
			zamowienieDao.usunZamowienie(zamowienie.getId());
		} catch (BazaSqlException e) {

			e.printStackTrace();
			return;
		}

		// RESULT_OK is set before dismiss, and the host is then reached through the
		// DialogAkcjeHistZamInterface cast, which needs the host to implement it.
		getActivity().setResult(Activity.RESULT_OK);
		dismiss();
		((DialogAkcjeHistZamInterface) getActivity()).onUsunZamowienie();
	}

	/**
	 * Copies the order's stored cart into the live cart, then opens ZamowienieActivity in edit
	 * mode with the order id, customer and supplier. If the copy throws BazaSqlException, the
	 * error is logged, no screen opens and the dialog stays visible.
	 */
	public void przejdzDoEdycjiZamowienia() {
		try {
			KoszykHistoriaDAO koszykHistDao = new KoszykHistoriaDAO(
					getActivity(), baza);
			koszykHistDao.przepiszKoszykHistorycznyDoKoszyka(
					(int) zamowienie.getId(), false);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ZamowienieActivity.class);
			intent.putExtra("edycjaZamowienia", true);
			intent.putExtra("idEdytowanegoZamowienia", zamowienie.getId());
			intent.putExtra("kh", klient);
			intent.putExtra("dostawca", dostawca);

			// The request goes through the host activity, so the result coded
			// EDYCJA_ZAMOWIENIA_KOD arrives in that activity's onActivityResult, not in this
			// fragment.
			getActivity().startActivityForResult(intent,
					HistZamPozActivity.EDYCJA_ZAMOWIENIA_KOD);

			dismiss();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Copies every item of the order into the customer's cart and reports the counts returned in
	 * WynikPrzepisaniaDoKoszyka. On BazaSqlException it only logs, and the dialog and host stay
	 * open.
	 */
	public void przepiszDoKoszyka(boolean usunacStaryKoszyk) {
		try {
			KoszykHistoriaDAO koszykHistoriaDAO = new KoszykHistoriaDAO(
					getActivity().getBaseContext(), baza);
			WynikPrzepisaniaDoKoszyka w = koszykHistoriaDAO
					.przepiszZamowienieDoKoszyka((int) zamowienie.getId(),
							usunacStaryKoszyk);
			// Zero counts drop their clause. For example przepisano 5, pominieto 2 and usunieto 0
			// gives "Przepisano 5 pozycji. \nBrak w ofercie 2 pozycji. \n".
			Toast.makeText(
					getActivity(),
					"Przepisano " + w.getIle_przepisano() + " pozycji. \n"
							+ (w.getIle_pominieto() > 0 ? "Brak w ofercie "
									+ w.getIle_pominieto() + " pozycji. \n"
									: "")
							+ (w.getIle_usunieto() > 0 ? "Usunieto z koszyka "
									+ w.getIle_usunieto() + " pozycji. \n" : ""),
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent();
			intent.setClass(getActivity(), ZamowienieActivity.class);
			// Unlike the edit intent, this one carries only the customer and the copy flag, not
			// the supplier.
			intent.putExtra("kh", klient);
			intent.putExtra("przepisanieZamowieniaDoKoszyka", true);
			getActivity().startActivity(intent);

			// The history screen is finished with RESULT_CANCELED right after the order screen is
			// started, so the user lands on the cart and this dialog closes with its activity.
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as przepiszDoKoszyka, but it calls the DAO's shortages-only copy; only sent orders
	 * get this button enabled.
	 */
	public void przepiszBraki(boolean usunacStaryKoszyk) {
		try {
			KoszykHistoriaDAO koszykHistoriaDAO = new KoszykHistoriaDAO(
					getActivity().getBaseContext(), baza);
			WynikPrzepisaniaDoKoszyka w = koszykHistoriaDAO
					.przepiszZamowienieDoKoszykaTylkoBraki((int) zamowienie
							.getId(), usunacStaryKoszyk);
			Toast.makeText(
					getActivity(),
					"Przepisano " + w.getIle_przepisano() + " pozycji. \n"
							+ (w.getIle_pominieto() > 0 ? "Brak w ofercie "
									+ w.getIle_pominieto() + " pozycji. \n "
									: "")
							+ (w.getIle_usunieto() > 0 ? "Usunieto z koszyka "
									+ w.getIle_usunieto() + " pozycji. \n" : ""),
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent();
			intent.setClass(getActivity(), ZamowienieActivity.class);
			intent.putExtra("przepisanieZamowieniaDoKoszyka", true);
			intent.putExtra("kh", klient);
			getActivity().startActivity(intent);

			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Takes the chosen customer as a parameter that shadows the field. The cart count and the copy
	 * therefore target that customer, while the supplier stays the order's own.
	 */
	public void wykonajPrzepisanieDoKoszykaKh(final KlientInterface klient) {
		KoszykDAO koszykDAO = new KoszykDAO(getActivity(), baza);
		final int iloscPozycjiwKoszyku = koszykDAO.getIloscPozycji(klient,
				dostawca);
		if (iloscPozycjiwKoszyku > 0) {
			Komunikaty.potwierdzenieTakNie(getActivity(), "Koszyk klienta "
					+ klient.getSkrot() + " zawiera " + iloscPozycjiwKoszyku
					+ " pozycji. Czy usunąć stary koszyk przed nadpisaniem?",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							przepiszDoKoszykaKh(klient, true);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							przepiszDoKoszykaKh(klient, false);
						}
					});
		} else {
			przepiszDoKoszykaKh(klient, false);
		}

	}

	/**
	 * Unlike the other copy actions, this opens no screen and does not finish the host, so the
	 * user stays in the history; the toast names the target customer because it may differ from
	 * the order's.
	 */
	private void przepiszDoKoszykaKh(final KlientInterface klient,
			boolean usunacStaryKoszyk) {
		try {
			KoszykHistoriaDAO koszykHistoriaDAO = new KoszykHistoriaDAO(
					getActivity().getBaseContext(), baza);
			WynikPrzepisaniaDoKoszyka w = koszykHistoriaDAO
					.przepiszZamowienieDoKoszykaKh((int) zamowienie.getId(),
							usunacStaryKoszyk, klient);
			Toast.makeText(
					getActivity(),
					"Klient: " + klient.getSkrot() + "\n" + "Przepisano "
							+ w.getIle_przepisano() + " pozycji. \n"
							+ (w.getIle_pominieto() > 0 ? "Brak w ofercie "
									+ w.getIle_pominieto() + " pozycji. \n"
									: "")
							+ (w.getIle_usunieto() > 0 ? "Usunieto z koszyka "
									+ w.getIle_usunieto() + " pozycji. \n" : ""),
					Toast.LENGTH_LONG).show();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
}
