/**
 * Transfert des données entre les dialogues et le panel :
 * le texte saisi et le dernier bouton cliqué, partagés par toutes les instances
 */
public class ClasseTransfert {

    /**
     * Static: every instance reads and writes the same two values, so the last call to a setter
     * wins everywhere.
     */
    private static String data = "";            // texte saisi (vide au départ)
    private static String btn_clicked = "";     // dernier bouton cliqué

    public void setData(String val) {
        data = val;
    }

    public String getData() {
        return data;
    }

    public void set_Btn_clicked(String val) {
        btn_clicked = val;
    }

    public String get_Btn_clicked() {
        return btn_clicked;
    }
}
