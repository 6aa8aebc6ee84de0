package exam3;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Панель отображения фракталов
 *
 */
public class DisplayPanel extends JPanel {
    private int order; 

    public DisplayPanel() {
        super();
        initComponents();
    }

    /**
     * This only stores the order; callers must call repaint() to show it.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The size follows the current width, so the tree rescales when the window is resized.
        int xc = getWidth() / 2; 
        int yc = getHeight() / 2; 
        int size = getWidth() / 3; 
        drawHTree(g, order, xc, yc, size);
    }

    /**
     * Рисует фрактал HTree
     */
    private void drawHTree(Graphics g, int n, int xc, int yc, int len) {
        // Order 0 is the base case and draws nothing, so the panel stays blank.
        if (n == 0) return;
        
        int x1 = xc - len / 2; 
        int y1 = yc - len / 2;
        int x2 = xc + len / 2; 
        int y2 = yc - len / 2;
        int x3 = xc - len / 2; 
        int y3 = yc + len / 2;
        int x4 = xc + len / 2; 
        int y4 = yc + len / 2;

        g.drawLine(x1, yc, x2, yc); 
        g.drawLine(x1, y1, x1, y3); 
        g.drawLine(x2, y1, x2, y3); 
        
        // Each level halves len with integer division, so a width of 600 gives 200, 100, 50 and so
        // on. At len 0 the Hs below are this same pixel, so the recursion stops there and order n
        // makes at most 4^n calls.
        if (len == 0) return;
        drawHTree(g, n - 1, x1, y1, len / 2); 
        drawHTree(g, n - 1, x2, y2, len / 2); 
        drawHTree(g, n - 1, x3, y3, len / 2); 
        drawHTree(g, n - 1, x4, y4, len / 2); 
    }

    private void initComponents() {
        setBackground(new Color(185, 213, 215));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE) 
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
}
