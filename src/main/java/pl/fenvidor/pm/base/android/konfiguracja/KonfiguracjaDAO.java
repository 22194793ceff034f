package pl.fenvidor.pm.base.android.konfiguracja;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * DAO do obslugi parametrów konfiguracyjnych
 * 
 */
public class KonfiguracjaDAO {
   private static final String TAG = "KonfiguracjaDAO";
   private final BazaInterface baza;

   public KonfiguracjaDAO(BazaInterface baza) {
      this.baza = baza;
   }

   /**
    * Zwraca string z parametrem o kluczu param z konfiguracyjnej.
    * 
    * @return null jesli nie znaleziono
    */
   public String getParametr(String param) {
      // A query error also returns null, so callers cannot tell it apart from a missing key.
      String ret = null;
      Cursor c = null;
      try {
         c = baza.rawQuery(
               "SELECT wartosc FROM konfiguracja WHERE klucz = ?",
               new String[] { param });

         if (c.moveToFirst()) {
            ret = c.getString(0);
         }

      } catch (BazaSqlException e) {
         Log.e(TAG, e.getMessage(), e);
      } finally {
         if (c != null)
            c.close();
      }
      return ret;
   }

   /**
    * Zwraca int z parametrem o kluczu param z konfiguracyjnej.
    * 
    * @return 0 jesli nie znaleziono
    */
   public int getIntParametr(String param) {
      // 0 is returned both for a missing key and for a query error.
      int ret = 0;
      Cursor c = null;
      try {
         c = baza.rawQuery(
               "SELECT wartosc FROM konfiguracja WHERE klucz = ?",
               new String[] { param });

         if (c.moveToFirst()) {
            ret = c.getInt(0);
         }

         // The finally block closes the cursor again. A second close on a closed cursor has no
         // effect.
         c.close();

      } catch (BazaSqlException e) {
         Log.e(TAG, e.getMessage(), e);
      } finally {
         if (c != null)
            c.close();
      }
      return ret;
   }

   /**
    * Zwraca boolean z parametrem o kluczu param z konfiguracyjnej.
    * 
    * @return false jesli nie znaleziono
    */
   public boolean getBoolParametr(String param) {
      boolean ret = false;
      Cursor c = null;
      try {
         c = baza.rawQuery(
               "SELECT wartosc FROM konfiguracja WHERE klucz = ?",
               new String[] { param });

         if (c.moveToFirst()) {
            // Only the exact text "1" counts as true, which matches what setBoolParametr stores.
            ret = c.getString(0).equals("1");
         }

         c.close();

      } catch (BazaSqlException e) {
         Log.e(TAG, e.getMessage(), e);
      } finally {
         if (c != null)
            c.close();
      }
      return ret;
   }

   /**
    * setter dla parametrów boolean.
    * 
    */
   public void setBoolParametr(String klucz, boolean wartosc) {
      setParametr(klucz, wartosc ? "1" : "0");
   }

   /**
    * setter dla parametrów string. Jesli parametr nie istnieje to zostanie
    * dodany. Inaczej zmodyfikuje jego wartosc.
    */
   public void setParametr(String klucz, String wartosc) {
      try {
         ContentValues cv = new ContentValues();

         cv.put("wartosc", wartosc);
         cv.put("klucz", klucz);

         try {
            // Insert first. This relies on klucz being unique, so a duplicate key throws
            // SQLiteConstraintException and the row is updated instead.
            baza.insertOrThrow("konfiguracja", null, cv);
         } catch (SQLiteConstraintException e) {
            baza.update("konfiguracja", cv, "klucz = ?", new String[] { klucz });
         }
      } catch (BazaSqlException e) {
         // Errors are only logged and the caller is not told that the value was not saved.
         Log.e(TAG, e.getMessage(), e);
      }
   }

}
