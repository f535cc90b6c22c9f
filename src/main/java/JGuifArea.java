/*
 * Plain JTextArea subclass that adds no members of its own.
 */
import javax.swing.JTextArea;

public class JGuifArea extends JTextArea {
}
