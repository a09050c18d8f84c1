/*
 * Callbacks for message dialog buttons; handling a dismissal without a click is optional.
 */
package tv.lorritro.launcher.listener;

public abstract class MessageDialogListener{
    public abstract void onOKClicked();

    public abstract void onCancelClicked();

    public void onDismissNoClickButton(){

    }
}
