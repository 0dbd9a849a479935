/*
 * Abstract serializable position with a list of change listeners. The list is transient, so after
 * deserialization it is null. Every method that uses it first replaces null with an empty list.
 * notifyListeners calls only those listeners whose position reference is this exact object and
 * drops the rest from the list.
 */
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.util.logging.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.vecmath.Point3d;

public abstract class Position implements Serializable {   
    private transient List<IPositionChangeListener> subscribers = new ArrayList<>();
    
    @Inject
    public Position() {}
    
    public abstract Position clone();
    
    public abstract Pose6d getOutputFlangePose();
    
    public void setSubscribers(List<IPositionChangeListener> subs) {
        subscribers = subs;
    }
    
    public List<IPositionChangeListener> getSubscribers() {
        return subscribers;
    }
    
    public void subscribeForChanges(IPositionChangeListener listener){
        if (subscribers == null) {
            subscribers = new ArrayList<>();
        }
        subscribers.add(listener);
    }
    
    public void unsubscribeForChanges(IPositionChangeListener listener){
        if (subscribers == null) {
            subscribers = new ArrayList<>();
        }
        if (subscribers.contains(listener)) {
            subscribers.remove(listener);
        } else {
            // Removing a listener that is not subscribed only logs; the list is left unchanged and
            // nothing is thrown.
            Log.error("Position.unsubscribeForChanges() Error: Tried to remove position change subscriber " + listener + " but it was not subscribed.");
        }
    }
    
    protected void notifyListeners() {
        if (subscribers == null) {
            subscribers = new ArrayList<>();
        }
        // Stale listeners are collected and removed after the loop, because removing from the
        // ArrayList during the for-each would throw ConcurrentModificationException.
        List<IPositionChangeListener> nodesToRemove = new ArrayList<>();
        
        for (IPositionChangeListener pn : subscribers) {
            // Identity comparison: a listener now pointing at a different Position, even an equal
            // one, is dropped rather than notified.
            if(pn.getPositionReference() == this) {
                pn.positionHasChanged();
            } else {
                nodesToRemove.add(pn);
            }
        }
        
        if(nodesToRemove.size() > 0)
            subscribers.removeAll(nodesToRemove);
    }
    
    public abstract boolean isUndefined();
    
    public abstract JointPositionVector getJointPositionVector();

    public abstract Point3d getToolPosition();

    public abstract Point3d getToolAxisAngle();
}
