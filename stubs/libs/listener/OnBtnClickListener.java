// Stand-in for UpdateAppUtils (listener): click on a prompt button; returning true keeps the prompt open.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
