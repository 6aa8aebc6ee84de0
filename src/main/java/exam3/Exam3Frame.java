/*
 * Builds the main window, with a white control strip at the bottom holding an order field and Draw
 * and Reset buttons, and a DisplayPanel filling the centre that paints the H-tree. Draw parses and
 * checks the field, then passes the order to the panel and asks for a repaint. Reset sets both the
 * field and the panel back to order 0. The handlers use the panel that the constructor creates.
 */
package exam3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Главное окно программы визуализации фракталов
 *
 */
public class Exam3Frame extends JFrame {

    private DisplayPanel display;
    private JButton btnDraw;
    private JButton btnReset;
    private JPanel controlPanel;
    private JTextField fldOrder;
    private JLabel lblOrder;

    public Exam3Frame() {
        initComponents();
        display = new DisplayPanel();
        // JFrame.add goes to the content pane's BorderLayout, so the panel takes all the space
        // above the control strip.
        this.add(display, BorderLayout.CENTER);
    }

    private void initComponents() {
        controlPanel = new JPanel();
        lblOrder = new JLabel();
        fldOrder = new JTextField();
        btnDraw = new JButton();
        btnReset = new JButton();
    
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("HTree");
    
        controlPanel.setBackground(Color.WHITE);
    
        lblOrder.setText("Recursive order n:");
        controlPanel.add(lblOrder);
    
        fldOrder.setColumns(3);
        fldOrder.setHorizontalAlignment(JTextField.RIGHT);
        fldOrder.setText("0");
        controlPanel.add(fldOrder);
    
        btnDraw.setText("Draw");
        btnDraw.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDrawActionPerformed(evt);
            }
        });
        controlPanel.add(btnDraw);
    
        btnReset.setText("Reset");
        btnReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnResetActionPerformed(evt);
            }
        });
        controlPanel.add(btnReset);
    
        this.getContentPane().add(controlPanel, BorderLayout.PAGE_END); 
    
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 500x500 window: on a 1920x1080 screen this gives x = 710, y = 290.
        this.setBounds((screenSize.width - 500) / 2, 
                       (screenSize.height - 500) / 2, 500, 500);
    }

    private void btnDrawActionPerformed(ActionEvent evt) {
        int order = 0;
        try {
            // parseInt rejects empty text, spaces and decimals such as "2.5". After the error
            // dialog the panel keeps its previous order.
            order = Integer.parseInt(fldOrder.getText());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, 
                "Invalid integer syntax in order field", 
                "Input format error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Zero passes and draws nothing, since drawHTree returns at n == 0. No upper limit is
        // applied here.
        if (order < 0) {
            JOptionPane.showMessageDialog(this, 
                "Recursive order cannot be negative", 
                "Order range error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // setOrder only stores the value. repaint then schedules paintComponent, which reads it.
        display.setOrder(order);
        // Обновляем отображение с новым порядком фрактала
        display.repaint(); 
    }

    private void btnResetActionPerformed(ActionEvent evt) {
        fldOrder.setText("0");  // Сбрасываем порядок
        display.setOrder(0);
        display.repaint(); 
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the frame on the Swing event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Exam3Frame().setVisible(true);
            }
        });
    }
}
