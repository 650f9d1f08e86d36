package app.booking2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.CopyOnWriteArraySet

class SingleLiveEvent<T> : MutableLiveData<T>() {
    val observers = CopyOnWriteArraySet<SingleEventObserver>()
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Assumes every observer accepts Any?; the wrapper is what LiveData actually holds.
        val wrapper = SingleEventObserver(observer as Observer<Any?>)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Throws ClassCastException unless given the wrapper, not the original observer.
        observers.remove(observer as SingleEventObserver)
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // Clears wrappers of every owner, not only those registered by this owner.
        observers.clear()
        super.removeObservers(owner)
    }

    override fun setValue(value: T?) {
        // Marks every wrapper pending before dispatch so each observer receives this value once.
        for (observer in observers) {
            observer.pending.set(true)
        }
        super.setValue(value)
    }
}
