// Stand-in for android.databinding.ObservableField (com.android.databinding:library, which no
// registry serves): an observable holder of one value.
package android.databinding;

public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public T get() {
        return mValue;
    }

    /** Holds the value and, when it is another, tells the callbacks (property 0: the whole object). */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyPropertyChanged(0);
        }
    }
}
