package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for a renamed support-library alert dialog that no registry serves, handing on to
 * android.app.AlertDialog. Its builder a keeps what the caller sets in the fields of a.a.
 */
public class c extends AlertDialog
{
    protected c(Context context)
    {
        super(context);
    }

    public static class a
    {
        public final Params a;

        public a(Context context)
        {
            a = new Params(context);
        }

        public a b(CharSequence message)
        {
            a.message = message;
            return this;
        }

        public c a()
        {
            c dialog = new c(a.a);
            dialog.setMessage(a.message);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            dialog.setOnCancelListener(a.s);
            return dialog;
        }
    }

    /** What the builder is given: context a, positive text i and listener k, negative l and n, cancel s */
    public static class Params
    {
        public final Context a;
        public CharSequence message;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public DialogInterface.OnCancelListener s;

        Params(Context context)
        {
            a = context;
        }
    }
}
