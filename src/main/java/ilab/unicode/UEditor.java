/*
 * Text field used as an in-place editor. show places it over a region, focuses it, selects all and
 * records the owner object in active. hide shrinks it to zero size and clears active. Escape hides
 * it. Up and Down hide it and pass the key to comp.
 */
package ilab.unicode;

import java.awt.Component;
import java.awt.Event;

public class UEditor extends UTextField {
    String save;
    Component comp;
    public void hide() {
        // Hidden by zero size, not removed, so it can be shown again at once.
        reshape(0,0,0,0);
        active = null;
    }
    public UEditor(Component comp) {
        this.comp = comp;
    }
public boolean keyUp(Event evt,int key) {
    return super.keyUp(evt,key);    
}
    public Object active;
    public void show(Object active,int x,int y,int w,int h) {
        reshape(x,y,w,h);
        requestFocus();
        selectAll();
        this.active = active;
    }
    public boolean handleEvent(Event evt) {
        return super.handleEvent(evt);
    }
    public void setText(String text) {
        // Keeps the last text set, before any encoding in UTextField.setText.
        save = text;
        super.setText(text);
    }
    public boolean keyDown(Event evt,int key) {
        switch (key) {
        case Event.ESCAPE:
            hide();
            return true;
        case Event.UP:
            hide();
            comp.requestFocus();
            // The event is retargeted so comp handles the key as its own.
            evt.target = comp;
            return comp.keyDown(evt,key);
        case Event.DOWN:
            hide();
            comp.requestFocus();
            evt.target = comp;
            return comp.keyDown(evt,key);
        }
        return super.keyDown(evt,key);    
    }
}
