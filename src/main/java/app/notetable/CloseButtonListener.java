/*
 * Click listener that closes the dialog handed to its constructor whenever its button is pressed.
 */
package app.notetable;

import android.view.View;

/**
 *     Слушатель. Закрывает диалоговое окно при нажатии кнопки.
 */
public final class CloseButtonListener implements View.OnClickListener
{
    public final b.b.c.g dialog;

    public CloseButtonListener(final b.b.c.g dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view)
    {   dialog.dismiss();
    }

}
