import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public final class ScrollSyncTask implements Runnable
{
    /**
     * The Guiffy argument is not kept; everything is read from static fields.
     */
    public ScrollSyncTask(Guiffy guiffy1)
    {
    }

    public final void run()
    {
        // Not side by side: sync the in-line bar and refit centerMeter. Otherwise sync the
        // side-by-side bar and refit both meters.
        if (!Guiffy.sideBySideMode)
        {	
            Guiffy.centerScrollBar.setBlockIncrement(Guiffy.centerScrollBar.getModel().getExtent());
            
            SwingUtilities.invokeLater(new ResetCenterScrollTask());
            if (Guiffy.dirtyFlag) 
            {
               // Meters are shrunk to their visible rectangle only when dirtyFlag was set.
               Rectangle rect = Guiffy.centerMeter.getVisibleRect();
               Guiffy.centerMeter.setBounds(rect); 
            }
            
        } else
        {
            Guiffy.sideBySideScrollBar.setBlockIncrement(Guiffy.sideBySideScrollBar.getModel().getExtent());
            SwingUtilities.invokeLater(new ResetSideBySideScrollTask());
            
            if (Guiffy.dirtyFlag) 
            {
               Rectangle rect = Guiffy.leftMeter.getVisibleRect();
               Guiffy.leftMeter.setBounds(rect); 
               rect = Guiffy.rightMeter.getVisibleRect();
               Guiffy.rightMeter.setBounds(rect);
            }
            
        }
        // Make sure the dirty flag is cleared
        Guiffy.dirtyFlag = false;
    }
}
