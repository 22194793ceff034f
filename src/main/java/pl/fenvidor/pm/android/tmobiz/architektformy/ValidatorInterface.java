/*
 * Field validator contract: one check while the form is filled in and another before sending, each
 * failing by throwing ValidateException, plus a required flag.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

public interface ValidatorInterface {
          
    /**
     * Walidowanie w trakcie uzupe³niania formularza
     */
    public void walidujJakoRobocze(Object value) throws ValidateException;
    /**
     * Walidowanie przed wys³aniem
     */
    public void walidujDoWyslania(Object value) throws ValidateException;
    
    public boolean isRequired();
    
    public void setRequired(boolean required);
}
