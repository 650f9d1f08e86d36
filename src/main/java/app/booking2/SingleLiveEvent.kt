/*
 * A LiveData that gives each set value to each observer at most once. observe wraps every observer
 * in a SingleEventObserver, setValue arms all wrappers before dispatch, and each wrapper disarms
 * itself on its first delivery. The wrappers map links each wrapper back to the caller's observer,
 * so removal works with either one.
 */
package app.booking2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class SingleLiveEvent<T> : MutableLiveData<T>() {
    val observers = CopyOnWriteArraySet<SingleEventObserver>()
    /**
     * Keyed by wrapper; the values are the observers originally passed to observe.
     */
    private val wrappers = ConcurrentHashMap<SingleEventObserver, Observer<*>>()
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = SingleEventObserver(observer as Observer<Any?>)
        observers.add(wrapper)
        wrappers[wrapper] = observer
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Accepts either the wrapper or the original observer passed to observe.
        val targets = if (observer is SingleEventObserver) listOf(observer)
            else wrappers.filterValues { it === observer }.keys
        for (wrapper in targets) {
            observers.remove(wrapper)
            wrappers.remove(wrapper)
            super.removeObserver(wrapper)
        }
        // No wrapper matched, so the observer is handed straight to LiveData.
        if (targets.isEmpty()) super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // LiveData calls removeObserver for each wrapper of this owner, which drops it from the set.
        super.removeObservers(owner)
    }

    override fun setValue(value: T?) {
        for (observer in observers) {
            // Arming must come before super.setValue; an observer added afterwards stays unarmed
            // and gets nothing until the next set.
            observer.pending.set(true)
        }
        super.setValue(value)
    }
}
