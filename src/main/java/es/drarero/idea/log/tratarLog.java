package es.drarero.idea.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * abrirFichero must run before escribeFichero, otherwise f stays null.
 */
public class tratarLog {
    File ruta_sd;
    File f;
    public static final String TAG = "PAL" ;
    /**
     * Comprueba que la sd esta disponible
     * @return TRUE si esta disponible. FALSE de alguan otra forma
     */
    private boolean chequearSDDisponible() {
        boolean blnSdDisponible = false;
        String estado = Environment.getExternalStorageState();

        if (estado.equals(Environment.MEDIA_MOUNTED)) {
            // Tengo acceso para leer y escribir en la tarjeta SD.
            blnSdDisponible = true;
        } else if (estado.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            // Tengo acceso para sólo leer en la tarjeta SD.
            blnSdDisponible = true;
        } else {
            // No tengo acceso a la tarjeta SD.
            blnSdDisponible = false;
        }
        return blnSdDisponible;
    }

    /**
     * Comprueba que la sd esta disponible a escribir
     * @return TRUE si esta disponible. FALSE de alguan otra forma
     */
    private boolean chequearSDPermisoEscrit() {
        boolean blnSdAccesoEscritura = false;
        String estado = Environment.getExternalStorageState();

        if (estado.equals(Environment.MEDIA_MOUNTED)) {
            blnSdAccesoEscritura = true;
        } else if (estado.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            blnSdAccesoEscritura = false;
        } else {
            blnSdAccesoEscritura = false;
        }
        return blnSdAccesoEscritura;
    }

    /**
     * abrir fichero
     */
    public void abrirFichero() {
        // Read-only media passes the first check but fails the second, so f is set only when the
        // state is MEDIA_MOUNTED.
        if ((chequearSDDisponible()) && ((chequearSDPermisoEscrit()))) {
            ruta_sd = Environment.getExternalStorageDirectory();
            f =new File (ruta_sd.getAbsolutePath(), "logIDEA.txt");
        }

        else {
            //Sd no disponible.
            Log.e(TAG, "Error al abrir fichero a tarjeta SD");
        }
    }

    /**
     * Escribe string en el log
     * @param a_strTexto
     */
    public void escribeFichero(String a_strTexto) {
        BufferedWriter fbw = null;
        try {
            // Opens in append mode, so each call adds one line. If f is null the constructor
            // throws, and the error is only logged.
            OutputStreamWriter fout = new OutputStreamWriter(new FileOutputStream(f, true));
            fbw = new BufferedWriter(fout);
            fbw.write(a_strTexto);
            fbw.newLine();
            // Closing fbw flushes the buffered text to the file.
            fbw.close();
            fout.close();
        } catch (Exception e) {
            Log.e(TAG, "Error al escribir fichero a tarjeta SD");
        } finally {
            // After a failed write the file is still open: closing fbw closes it.
            try {
                if (fbw != null)
                    fbw.close();
            } catch (Exception e) {
            }
        }
    }
}
