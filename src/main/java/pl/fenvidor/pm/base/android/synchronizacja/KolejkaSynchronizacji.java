package pl.fenvidor.pm.base.android.synchronizacja;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Postepowanie synchronizacji
 */
public class KolejkaSynchronizacji implements Serializable {

    /**
     * The whole queue is serialized, including groups and the current index. Changing this value
     * makes queues serialized earlier unreadable.
     */
    private static final long serialVersionUID = 3108310818152556040L;

    @SuppressWarnings("unused")
    private final String TAG = "KolejkaSynchronizacji";

    /**
     * Pelna lista grup synchronizacji
     */
    private final List<GrupaSynchronizacji> grupySynchronizacji = new ArrayList<GrupaSynchronizacji>();

    /**
     * Pozycje grup wyswietlanych na liscie
     */
    private final List<Integer> wyswietlaneGrupySynchronizacjiRef = new ArrayList<Integer>();

    /**
     * aktualnie przetwarzana na liscie grupa synchronizacji
     */
    private int aktualnyNrGrupy = 0;

    /**
     * Reset kolejki synchronizacji
     */
    public void resetujKolejke() {
        // Both lists and the index are cleared together, so the display refs never point past the
        // group list.
        getGrupySynchronizacji().clear();
        wyswietlaneGrupySynchronizacjiRef.clear();
        aktualnyNrGrupy = 0;
    }

    /**
     * @return czy jest do wykonania kolejna grupa synchronizacji
     */
    public boolean isNastepnaGrupa() {
        // True only when a group exists after the current one. Tasks still left in the current
        // group are not considered.
        return (aktualnyNrGrupy + 1) < getGrupySynchronizacji()
                .size();
    }

    /**
     * dodaje grupe synchronizacji na koniec
     *
     * @param grupa
     */
    public void dodajGrupe(GrupaSynchronizacji grupa) {
        getGrupySynchronizacji().add(grupa);
        if (grupa.isNaLiscie()) {
            // Stores the index of the group just appended, and only for groups shown on the list.
            wyswietlaneGrupySynchronizacjiRef.add(getGrupySynchronizacji().size() - 1);
        }
    }

    /**
     * dodaje grupe na wskazana pozycje
     *
     * @param grupa
     * @param pozycja
     */
    public void dodajGrupe(GrupaSynchronizacji grupa, int pozycja) {
        getGrupySynchronizacji().add(pozycja, grupa);
        if (grupa.isNaLiscie()) {
            wyswietlaneGrupySynchronizacjiRef.add(getGrupySynchronizacji().size() - 1);
        }
    }

    /**
     * zwraca nastepne wlaczone zadanie do wykonania Jesli w aktualnej grupie
     * skonczyly sie zadania synchronizacji, to zaczyna obslugiwac nastepna
     * grupe. Jesli nie ma juz nastepnych grup, to zwraca null
     *
     * @return
     */
    public ZadanieSynchronizacji nastepneZadanieGrupa() {
        // pobranie z zadania ze biezacej grupy
        GrupaSynchronizacji grSynch = getGrupySynchronizacji().get(
                aktualnyNrGrupy);
        // The queue must not be empty, because the get above throws IndexOutOfBoundsException
        // otherwise.
        if (grSynch.isNastepneZadanie()) {
            return grSynch.nastepneZadanie();
        }
        // jak nie ma to pobranie zadania z kolejna grupa
        while (isNastepnaGrupa()) {
            // The move to the next group is permanent, so a passed group is never revisited.
            // Groups without tasks are skipped. When null is returned the index stays on the last
            // group.
            aktualnyNrGrupy++;
            grSynch = getGrupySynchronizacji().get(aktualnyNrGrupy);

            if (grSynch.isNastepneZadanie()) {
                return grSynch.nastepneZadanie();
            }
        }
        return null;
    }

    /**
     * Czy jest nastepne zadanie w przygotowywanej grupie zadan
     *
     * @return
     */
    public boolean isNastepneZadanieGrupa() {
        // Only looks ahead and never moves aktualnyNrGrupy. An empty queue gives false instead of
        // throwing.
        if (getGrupySynchronizacji().size() > 0) {
            GrupaSynchronizacji grSynch = getGrupySynchronizacji()
                    .get(aktualnyNrGrupy);
            if (grSynch.isNastepneZadanie()) {
                return true;
            }
            int i = 1;
            while ((aktualnyNrGrupy + i) < getGrupySynchronizacji()
                    .size()) {
                grSynch = getGrupySynchronizacji().get(aktualnyNrGrupy + i);
                if (grSynch.isNastepneZadanie()) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Zwraca procent progresu wykonywania zadan
     *
     * @return
     */
    public int getProcPostepKolejki() {
        int wagaWykona = 0;
        int wagaWszystkich = 0;

        for (GrupaSynchronizacji g : getGrupySynchronizacji()) {
            // Tasks of disabled groups count toward neither the done part nor the total.
            if (g.isWlaczone()) {
                for (ZadanieSynchronizacji z : g.getZadaniaSynchronizacji()) {
                    // Each task adds waga*100 to the total and waga*percent to the done part.
                    // Weights 2 at 50% and 1 at 100% give 200 of 300.
                    wagaWszystkich += z.getWaga() * 100;
                    wagaWykona += z.getProcentPracy() * z.getWaga();
                }
            }
        }

        // An empty or fully disabled queue yields 0 rather than dividing by zero.
        if (wagaWszystkich == 0) {
            return 0;
        }
        // Task percentages above 100 are capped here.
        if (wagaWykona > wagaWszystkich) {
            return 100;
        }
        // The result is a whole percent, truncated: 200*100/300 = 66.
        return Long.valueOf(Math.round(wagaWykona * 100.0) / wagaWszystkich).intValue();
    }

    /**
     * Pobiera grupe o wskazanym numerze dla listy grup
     *
     * @param pos
     * @return
     */
    public GrupaSynchronizacji getGrupa(int pos) {
        return getGrupySynchronizacji().get(pos);
    }

    /**
     * Pobiera wyswietlalna grupe dla listy grup o wskazanym numerze
     *
     * @param pos
     * @return
     */
    synchronized public GrupaSynchronizacji getWyswietlanaGrupa(int pos) {
        // Indexes the full group list, like getGrupa. It shares the instance lock with dolacz.
        return getGrupySynchronizacji().get(pos);
    }

    /**
     * Zwraca obecnie przetwarzane zadanie
     *
     * @return
     */
    public ZadanieSynchronizacji getAktualneZadanie() {
        // Throws on an empty queue.
        return getGrupySynchronizacji().get(aktualnyNrGrupy)
                .getAktualneZadanie();
    }

    /**
     * Zwraca aktualnie przetwarzana grupe zadan
     *
     * @return
     */
    public GrupaSynchronizacji getAktualneGrupa() {
        return getGrupySynchronizacji().get(aktualnyNrGrupy);
    }

    /**
     * Pobiera ilosc grup wyswietlanych na ekranie (wszystkie grupy kolejki)
     *
     * @return
     */
    synchronized public int getIloscWyswietlanychGrup() {
        return getGrupySynchronizacji().size();
    }

    /**
     * Pobiera ilosc grup w kolejce synchronizacji
     *
     * @return
     */
    public int getIloscGrup() {
        return getGrupySynchronizacji().size();
    }

    /**
     * Pobiera ilosc zadan i kolejce
     *
     * @return
     */
    public int getIloscZadan() {
        int licznik = 0;
        for (int i = 0; i < getIloscGrup(); i++) {
            licznik += getGrupySynchronizacji().get(i).getIloscZadan();
        }
        return licznik;
    }

    /**
     * Przekazuje liczbe porzadkowa aktualnie wykonywanego zadania
     *
     * @return
     */
    public int getNrAktualnegoZadania() {
        int licznik = 0;
        // Sums the tasks of the groups before the current one. The loop stops at aktualnyNrGrupy.
        for (int i = 0; i < getIloscGrup() && (i != aktualnyNrGrupy); i++) {
            licznik += getGrupySynchronizacji().get(i).getIloscZadan();
        }
        // The number is 1-based. With groups of 3 and 4 tasks, task index 1 in group 1 gives 3+1+1
        // = 5.
        licznik += getGrupySynchronizacji().get(aktualnyNrGrupy)
                .getAktualnyNrZadania() + 1;
        return licznik;
    }

    /**
     * Zwraca numer aktualnie przetwarzanej grupy
     *
     * @return
     */
    public int getNrAktualnejGrupy() {
        return aktualnyNrGrupy;
    }

    @Override
    public String toString() {
        return "KolejkaSynchronizacji [status=" + ServiceSynchronizacja.statusSynchronizacji
                + ", aktualnyNrGrupy=" + aktualnyNrGrupy + " z " + getGrupySynchronizacji().size() + " ]";
    }

    /**
     * Laczy biezaca kolejke z nowa kolejka. Grupy i zadania biezacej kolejki sa przepisywane az do zadania
     * odswiezenia o podanym identyfikatorze. Zadania nowej kolejki wystepujace po tym odswiezeniu sa
     * dolaczane - do grupy, w ktorej nastapilo odswiezenie, jesli dotycza tej samej grupy, a w przeciwnym
     * razie do kopii swoich grup. Zaznaczenie grup jest przenoszone z biezacej kolejki.
     *
     * @param odswiezId - identyfikator odswierzenia
     */
    synchronized public void dolacz(KolejkaSynchronizacji kolejkaAkt, String odswiezId) {

        // The new list is built aside and swapped in at the end, so this queue stays intact while
        // both are read.
        List<GrupaSynchronizacji> grupyNowaKolejka = new ArrayList<GrupaSynchronizacji>();

        // grupa, w ktorej jest zadanie odswiezenia
        String grupaWTrakcieOdswiezeniaIdent = null;
        int aktualnyNrZadania = -1;

        // mapa zaznaczenia grup
        Map<String, Boolean> mapaZaznaczonychGrup = getMapaZaznaczenGrup(getGrupySynchronizacji());

        // do pierwszego odswiezenia przepisuje
        znajdz_dodaj:
        {
            // Copies the current groups task by task, up to and including the task with odswiezId.
            // The labelled break ends both loops there. If no task matches, every group is copied.
            for (GrupaSynchronizacji grSynch : getGrupySynchronizacji()) {

                GrupaSynchronizacji grupaKopia = new GrupaSynchronizacji(grSynch);
                // Reset for each group. It ends as the refresh task's index in its group, or as
                // the last index of the last copied group (-1 if that group was empty).
                aktualnyNrZadania = -1;
                for (ZadanieSynchronizacji zadSynch : grSynch.getZadaniaSynchronizacji()) {
                    grupaKopia.dodajZadanie(zadSynch);
                    aktualnyNrZadania++;
                    if (zadSynch.isOdswiezenieZId(odswiezId)) {
                        grupaWTrakcieOdswiezeniaIdent = grupaKopia.getIdent();
                        grupyNowaKolejka.add(grupaKopia);
                        break znajdz_dodaj;
                    }
                }
                grupyNowaKolejka.add(grupaKopia);
            }

        }
        // This is the group holding the refresh task, or else the last copied group. An empty
        // current queue gives -1.
        int grupaWTrakcieOdswiezeniaNr = grupyNowaKolejka.size() - 1;
        // czy znalazem id odswierzenia
        boolean znalezionoIdOdswiez = false;
        // New-queue tasks up to and including its own refresh task are skipped. Only the tasks
        // after it are taken.
        for (GrupaSynchronizacji grSynch : kolejkaAkt.getGrupySynchronizacji()) {
            GrupaSynchronizacji grupa = new GrupaSynchronizacji(grSynch);

            // Selection carries over by group ident. Groups unknown to the current queue keep
            // their own setting.
            if (mapaZaznaczonychGrup.get(grupa.getIdent()) != null) {
                grupa.setWlaczone(mapaZaznaczonychGrup.get(grupa.getIdent()));
            }

            for (ZadanieSynchronizacji zadSynch : grSynch.getZadaniaSynchronizacji()) {

                // po znalezieniu odswiezenia dolaczam wszystkie kolejne zadania
                if (znalezionoIdOdswiez) {
                    // zadania grupy z odswiezeniem trafiaja do tej grupy
                    if (!grupaWTrakcieOdswiezeniaIdent.equals(grSynch.getIdent())) {
                        grupa.dodajZadanie(zadSynch);
                    } else {
                        // Appended to the copied group after the tasks kept from the current
                        // queue.
                        grupyNowaKolejka.get(grupaWTrakcieOdswiezeniaNr).getZadaniaSynchronizacji().add(zadSynch);

                    }

                } else // jak nie, to sprawdzam dalej, czy nie dochodze do
                // odswierzenia
                {
                    if (zadSynch.isOdswiezenieZId(odswiezId)) {
                        znalezionoIdOdswiez = true;

                    }
                }
            }

            // dodaje kopie grup z zadaniami, a po odswiezeniu tez separatory
            if (grupa.saZadania() || (grupa.getTyp().equals(GrupaSynchronizacji.TYP.SEPARATOR) && znalezionoIdOdswiez)) {
                // Groups without tasks are dropped, except separators after the refresh point. The
                // new queue's own copy of the refresh group usually ends up empty and is dropped.
                grupyNowaKolejka.add(grupa);
            }
        }

        // przepisanie nowych grup do kolejki
        resetujKolejke();

        // dodajGrupe rebuilds the display refs. resetujKolejke zeroes aktualnyNrGrupy, so the
        // index is set only afterwards.
        for (GrupaSynchronizacji grSynch : grupyNowaKolejka) {
            dodajGrupe(grSynch);
        }
        // ustawienie w nowej kolejce pozycji ostatniego przepisanego
        // zadania
        this.aktualnyNrGrupy = grupaWTrakcieOdswiezeniaNr;
        // Marks the refresh task as the current one in its group, with the appended tasks
        // following it.
        this.getGrupa(this.aktualnyNrGrupy).setAktualnyNrZadania(aktualnyNrZadania);
    }

    /**
     * Tworzy mape zaznaczenia grup wedlug identyfikatora grupy
     *
     * @param listaGrup
     * @return
     */
    private Map<String, Boolean> getMapaZaznaczenGrup(List<GrupaSynchronizacji> listaGrup) {
        Map<String, Boolean> res = new HashMap<String, Boolean>();
        for (GrupaSynchronizacji g : listaGrup) {
            // If group idents repeat, the last group's setting wins.
            res.put(g.getIdent(), g.isWlaczone());
        }

        return res;
    }

    /**
     * Zwraca kolejke grup
     *
     * @return
     */
    public List<GrupaSynchronizacji> getGrupySynchronizacji() {
        return grupySynchronizacji;
    }

    public String kolejkaToStr() {
        // Debug listing with one line per group and indented lines for its tasks.
        String wynik = "KOLEJKA SYNCHRONIZACJI, " + grupySynchronizacji.size() + ":\n";
        for (GrupaSynchronizacji g : grupySynchronizacji) {
            wynik += "+ " + g.getIdent() + "   " + g.getIdent2() + "   WLACZONE: " + g.isWlaczone() + "\n";
            for (ZadanieSynchronizacji z : g.getZadaniaSynchronizacji()) {
                wynik += "      - " + z.getIdentBlokuModulu() + "   " + z.getIdentUniq() + "   wlaczone: " + z.isWlaczone() + "\n";

            }
        }
        return wynik;
    }
}
