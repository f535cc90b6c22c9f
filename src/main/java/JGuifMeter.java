import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;

/**
 *   Specially Adapted Component for Displaying Differences between two Files
 */

public class JGuifMeter extends JComponent {

  // Own Class Variables
  public Vector Dif_Blocks = null;
  public int numoflines = 0;

  public Vector Del_Blocks = null;
  public Color  Del_Color  = null;

  // Redefined paint
  public final void paint(Graphics g) {

    if (! this.isVisible()) return;

    // The clip is replaced with the whole component, so every paint redraws the full meter, not
    // just the damaged region.
    Rectangle cb = g.getClipBounds();
    int rwidth  = this.getWidth();
    int rheight = this.getHeight();
    cb.x = 0;
    cb.y = 0;
    cb.width  = rwidth;
    cb.height = rheight;

    // First Clear Background
    g.setColor(this.getBackground());
    g.fillRect(cb.x,cb.y,cb.width,cb.height);

    // The background is cleared before this check, so a meter without data still paints blank.
    if (this.Dif_Blocks == null) return; // If no data/difference blocks, the meter is crazy ...

    // Pixels per line, keeping a margin as tall as the meter is wide at both ends. With height
    // 400, width 10 and 190 lines: (400-20)/190 = 2.0.
    double lgap = ((double) (cb.height - (2*cb.width))) / ((double) this.numoflines);

    // Now go through the vector of Difference Blocks and display vertical meter
    g.setColor(this.getForeground());
    // Entries are read in groups of four. Entry 1 of a group is the start line and entry 2 the end
    // line.
    for (int i=0; i*4 < this.Dif_Blocks.size(); i++) {
      int src_start = ((Integer) this.Dif_Blocks.elementAt(i*4+1)).intValue();
      if (i*4+2 < this.Dif_Blocks.size()) {
        int src_end = ((Integer) this.Dif_Blocks.elementAt(i*4+2)).intValue();
        if (src_end > src_start) {
          // Line n maps to y = width + (n-1)*lgap. With width 10 and lgap 2, line 5 lands at y 18.
          int ssy = ((int) (cb.width+(src_start-1)*lgap));
          int sey = ((int) (cb.width+(src_end-1)*lgap));
          // Draw at least 2 Pixels per Block (Add 1 to Endline)
          if (sey < ssy + 2) sey = ssy+2;
          for (int j=ssy; j<=sey; j++) g.drawLine(0,j,cb.width,j);
        }
      }
    }

    // Deleted Blocks
    if (this.Del_Blocks == null) return;
    // Deleted blocks are drawn after the difference blocks, so they paint over them.
    g.setColor(this.Del_Color);
    // Del_Blocks uses the same four-entry grouping as Dif_Blocks, one group per difference block.
    for (int i=0; i*4 < this.Dif_Blocks.size(); i++) {
      int src_start = ((Integer) this.Dif_Blocks.elementAt(i*4+1)).intValue();
      if (i*4+2 < this.Dif_Blocks.size()) {
        int src_end = ((Integer) this.Dif_Blocks.elementAt(i*4+2)).intValue();
        src_start = ((Integer) this.Del_Blocks.elementAt(i*4+1)).intValue();
        if (i*4+2 < this.Del_Blocks.size()) {
          src_end   = ((Integer) this.Del_Blocks.elementAt(i*4+2)).intValue();
          if (src_start != 0) { // == 0 means no given position for deletion, a relict in that case
            if (src_end > src_start) {
              int ssy = ((int) (cb.width+(src_start-1)*lgap));
              int sey = ((int) (cb.width+(src_end-1)*lgap));
              // Draw at least 1 Pixel per Block (Add 1 to Endline)
              if (sey < ssy + 1) sey = ssy+1;
              for (int j=ssy; j<=sey; j++) g.drawLine(0,j,cb.width,j);
            }
          }
        }
      }
    }

  }

}
