/*
 * Turns short text codes from the app's data into Android resources: drawable ids for logos,
 * flags, stage profiles and jersey lists, and localized classification names. Unknown codes give 0
 * or a fallback string. It also holds date helpers: an age from a birth date, and two filters that
 * decide whether a race's dates make it current or place it in a given year. A formatter moves a
 * Madrid-time timestamp into the device zone and swaps its date for a today or yesterday label.
 * The class keeps no state, so each call stands alone.
 */
package com.lanbero.app;

import android.content.res.Resources;
import android.util.Log;

import com.lanbero.clases.Mailot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class Conversores {

     /**
      * Checks codigo against each prefix in turn and returns the logo id of the first match, so a
      * short prefix placed above a longer one with the same start would capture it; none of the
      * listed prefixes is currently the start of another. Matching is case-sensitive: "TDU"
      * followed by any suffix gives l_tdu. An unmatched code, including an empty string, returns
      * 0, which callers must treat as no logo, and a null codigo throws NullPointerException.
      */
     public int ConvertirLogo(String codigo){
           int Imagen = 0;

           if (codigo.startsWith("PN")){Imagen=R.drawable.l_pn; return Imagen;}
           if (codigo.startsWith("TDU")){Imagen=R.drawable.l_tdu; return Imagen;}
           if (codigo.startsWith("TA")){Imagen=R.drawable.l_ta; return Imagen;}
           if (codigo.startsWith("MSR")){Imagen=R.drawable.l_msr; return Imagen;}
           if (codigo.startsWith("VOL")){Imagen=R.drawable.l_vol; return Imagen;}
           if (codigo.startsWith("E3H")){Imagen=R.drawable.l_e3h; return Imagen;}
        if (codigo.startsWith("GW")){Imagen=R.drawable.l_gw; return Imagen;}
        if (codigo.startsWith("RVV")){Imagen=R.drawable.l_rvv; return Imagen;}
        if (codigo.startsWith("VPV")){Imagen=R.drawable.l_vpv; return Imagen;}
        if (codigo.startsWith("PR")){Imagen=R.drawable.l_pr; return Imagen;}
        if (codigo.startsWith("AGR")){Imagen=R.drawable.l_agr; return Imagen;}
        if (codigo.startsWith("FV")){Imagen=R.drawable.l_fv; return Imagen;}
        if (codigo.startsWith("LBL")){Imagen=R.drawable.l_lbl; return Imagen;}
        if (codigo.startsWith("TDR")){Imagen=R.drawable.l_tdr; return Imagen;}
        if (codigo.startsWith("GIR")){Imagen=R.drawable.l_gir; return Imagen;}
        if (codigo.startsWith("DAU")){Imagen=R.drawable.l_dau; return Imagen;}
        if (codigo.startsWith("SUI")){Imagen=R.drawable.l_sui; return Imagen;}
        if (codigo.startsWith("TDF")){Imagen=R.drawable.l_tdf; return Imagen;}
        if (codigo.startsWith("CSS")){Imagen=R.drawable.l_css; return Imagen;}
        if (codigo.startsWith("TDP")){Imagen=R.drawable.l_tdp; return Imagen;}
        if (codigo.startsWith("ENE")){Imagen=R.drawable.l_ene; return Imagen;}
        if (codigo.startsWith("VUE")){Imagen=R.drawable.l_vue; return Imagen;}
        if (codigo.startsWith("VAT")){Imagen=R.drawable.l_vat; return Imagen;}
        if (codigo.startsWith("PLO")){Imagen=R.drawable.l_plo; return Imagen;}
        if (codigo.startsWith("QUE")){Imagen=R.drawable.l_que; return Imagen;}
        if (codigo.startsWith("MON")){Imagen=R.drawable.l_mon; return Imagen;}
        if (codigo.startsWith("LOM")){Imagen=R.drawable.l_lom; return Imagen;}
        // HAN and BEI share the l_bei logo.
        if (codigo.startsWith("HAN")){Imagen=R.drawable.l_bei; return Imagen;}
        if (codigo.startsWith("BEI")){Imagen=R.drawable.l_bei; return Imagen;}
        if (codigo.startsWith("MUN")){Imagen=R.drawable.l_mun; return Imagen;}
        // MCR reuses the l_mun logo of MUN.
        if (codigo.startsWith("MCR")){Imagen=R.drawable.l_mun; return Imagen;}
        if (codigo.startsWith("DUB")){Imagen=R.drawable.l_dub; return Imagen;}
        if (codigo.startsWith("QAT")){Imagen=R.drawable.l_qat; return Imagen;}
        if (codigo.startsWith("TOO")){Imagen=R.drawable.l_too; return Imagen;}
        if (codigo.startsWith("OHN")){Imagen=R.drawable.l_ohn; return Imagen;}
        if (codigo.startsWith("SB")){Imagen=R.drawable.l_sb; return Imagen;}
        if (codigo.startsWith("DDV")){Imagen=R.drawable.l_ddv; return Imagen;}
        if (codigo.startsWith("KBK")){Imagen=R.drawable.l_kbk; return Imagen;}
        if (codigo.startsWith("CI")){Imagen=R.drawable.l_ci; return Imagen;}
        if (codigo.startsWith("PAN")){Imagen=R.drawable.l_pan; return Imagen;}
        if (codigo.startsWith("BRA")){Imagen=R.drawable.l_bra; return Imagen;}
        if (codigo.startsWith("TOC")){Imagen=R.drawable.l_toc; return Imagen;}
        if (codigo.startsWith("BUR")){Imagen=R.drawable.l_bur; return Imagen;}
        if (codigo.startsWith("TOB")){Imagen=R.drawable.l_tob; return Imagen;}


    // Reached only when no prefix matched, so the result is still 0.
    return Imagen;

    }

    /**
     * Needs an exact, case-sensitive match of the whole code, unlike the prefix test in
     * ConvertirLogo, so "esp" or "ESP " with a trailing space gives 0. Compound codes such as
     * BEL-HOL have their own entry rather than being split. Returns 0 when nothing matches and
     * throws NullPointerException for a null pais; CorredoresAdapter relies on the 0 to leave the
     * flag unset.
     */
    public int ConvertirPais(String pais){
        int Imagen = 0;


        if (pais.equals("AUS")){Imagen = R.drawable.f_aus; return Imagen;}
        if (pais.equals("FRA")){Imagen = R.drawable.f_fra; return Imagen;}
        if (pais.equals("ITA")){Imagen = R.drawable.f_ita; return Imagen;}
        if (pais.equals("ESP")){Imagen = R.drawable.f_esp; return Imagen;}
        if (pais.equals("BEL")){Imagen = R.drawable.f_bel; return Imagen;}
        if (pais.equals("HOL")){Imagen = R.drawable.f_hol; return Imagen;}
        if (pais.equals("SUI")){Imagen = R.drawable.f_sui; return Imagen;}
        if (pais.equals("POL")){Imagen = R.drawable.f_pol; return Imagen;}
        if (pais.equals("ALE")){Imagen = R.drawable.f_ale; return Imagen;}
        if (pais.equals("CAN")){Imagen = R.drawable.f_can; return Imagen;}
        if (pais.equals("BEL-HOL")){Imagen = R.drawable.f_bel_hol; return Imagen;}
        if (pais.equals("CHN")){Imagen = R.drawable.f_chn; return Imagen;}
        if (pais.equals("USA")){Imagen = R.drawable.f_usa; return Imagen;}
        if (pais.equals("LUX")){Imagen = R.drawable.f_lux; return Imagen;}
        if (pais.equals("RUS")){Imagen = R.drawable.f_rus; return Imagen;}
        if (pais.equals("CRI")){Imagen = R.drawable.f_cri; return Imagen;}
  	 	if (pais.equals("ARG")){Imagen = R.drawable.f_arg; return Imagen;}
  	 	if (pais.equals("AUT")){Imagen = R.drawable.f_aut; return Imagen;}
  	 	if (pais.equals("CRI")){Imagen = R.drawable.f_cri; return Imagen;}
  	 	if (pais.equals("CHE")){Imagen = R.drawable.f_che; return Imagen;}
  	 	if (pais.equals("BRA")){Imagen = R.drawable.f_bra; return Imagen;}
  	 	if (pais.equals("BIE")){Imagen = R.drawable.f_bie; return Imagen;}
  	 	if (pais.equals("COL")){Imagen = R.drawable.f_col; return Imagen;}
  	 	if (pais.equals("DIN")){Imagen = R.drawable.f_din; return Imagen;}
  	 	if (pais.equals("ECU")){Imagen = R.drawable.f_ecu; return Imagen;}
  	 	if (pais.equals("ESK")){Imagen = R.drawable.f_esk; return Imagen;}
  	 	if (pais.equals("EST")){Imagen = R.drawable.f_est; return Imagen;}
        if (pais.equals("IRL")){Imagen = R.drawable.f_irl; return Imagen;}
        if (pais.equals("GRE")){Imagen = R.drawable.f_gre; return Imagen;}
        if (pais.equals("GBR")){Imagen = R.drawable.f_gbr; return Imagen;}
        if (pais.equals("ESV")){Imagen = R.drawable.f_esv; return Imagen;}
        if (pais.equals("JAP")){Imagen = R.drawable.f_jap; return Imagen;}
        if (pais.equals("KAZ")){Imagen = R.drawable.f_kaz; return Imagen;}
  	 	if (pais.equals("LIT")){Imagen = R.drawable.f_lit; return Imagen;}
  	 	if (pais.equals("MAR")){Imagen = R.drawable.f_mar; return Imagen;}
  	 	if (pais.equals("MEX")){Imagen = R.drawable.f_mex; return Imagen;}
  	 	if (pais.equals("NOR")){Imagen = R.drawable.f_nor; return Imagen;}
  	 	if (pais.equals("SER")){Imagen = R.drawable.f_ser; return Imagen;}
  	 	if (pais.equals("RUM")){Imagen = R.drawable.f_rum; return Imagen;}
  	 	if (pais.equals("POR")){Imagen = R.drawable.f_por; return Imagen;}
  	 	if (pais.equals("PER")){Imagen = R.drawable.f_per; return Imagen;}
  	 	if (pais.equals("NUZ")){Imagen = R.drawable.f_nuz; return Imagen;}
  	 	if (pais.equals("SUA")){Imagen = R.drawable.f_sua; return Imagen;}
  	 	if (pais.equals("SUE")){Imagen = R.drawable.f_sue; return Imagen;}
  	 	if (pais.equals("UCR")){Imagen = R.drawable.f_ucr; return Imagen;}
  	 	if (pais.equals("UZB")){Imagen = R.drawable.f_uzb; return Imagen;}
  	 	if (pais.equals("VEN")){Imagen = R.drawable.f_ven; return Imagen;}
  	 	if (pais.equals("CRO")){Imagen = R.drawable.f_cro; return Imagen;}
  	 	if (pais.equals("ISR")){Imagen = R.drawable.f_isr; return Imagen;}
        if (pais.equals("LET")){Imagen = R.drawable.f_let; return Imagen;}
        if (pais.equals("IRA")){Imagen = R.drawable.f_ira; return Imagen;}
        if (pais.equals("ERI")){Imagen = R.drawable.f_eri; return Imagen;}
        if (pais.equals("FIN")){Imagen = R.drawable.f_fin; return Imagen;}
        if (pais.equals("TUN")){Imagen = R.drawable.f_tun; return Imagen;}
        if (pais.equals("ANT")){Imagen = R.drawable.f_ant; return Imagen;}
        if (pais.equals("URU")){Imagen = R.drawable.f_uru; return Imagen;}
        if (pais.equals("PAN")){Imagen = R.drawable.f_pan; return Imagen;}
        if (pais.equals("MAL")){Imagen = R.drawable.f_mal; return Imagen;}
        if (pais.equals("BUL")){Imagen = R.drawable.f_bul; return Imagen;}
        if (pais.equals("HOK")){Imagen = R.drawable.f_hok; return Imagen;}
        if (pais.equals("ARL")){Imagen = R.drawable.f_arl; return Imagen;}
        if (pais.equals("BAH")){Imagen = R.drawable.f_bah; return Imagen;}
        if (pais.equals("TUR")){Imagen = R.drawable.f_tur; return Imagen;}
        if (pais.equals("ETI")){Imagen = R.drawable.f_eti; return Imagen;}
        if (pais.equals("SIN")){Imagen = R.drawable.f_sin; return Imagen;}
        if (pais.equals("AZE")){Imagen = R.drawable.f_aze; return Imagen;}
        if (pais.equals("KOR")){Imagen = R.drawable.f_kor; return Imagen;}
        if (pais.equals("TAI")){Imagen = R.drawable.f_tai; return Imagen;}
        if (pais.equals("CHI")){Imagen = R.drawable.f_chi; return Imagen;}
        if (pais.equals("NAM")){Imagen = R.drawable.f_nam; return Imagen;}
        if (pais.equals("LAO")){Imagen = R.drawable.f_lao; return Imagen;}
        if (pais.equals("KEN")){Imagen = R.drawable.f_ken; return Imagen;}
        if (pais.equals("BRU")){Imagen = R.drawable.f_bru; return Imagen;}
        if (pais.equals("HUN")){Imagen = R.drawable.f_hun; return Imagen;}
        if (pais.equals("PAR")){Imagen = R.drawable.f_par; return Imagen;}
        if (pais.equals("RUA")){Imagen = R.drawable.f_rua; return Imagen;}
        if (pais.equals("MOL")){Imagen = R.drawable.f_mol; return Imagen;}
        if (pais.equals("LIE")){Imagen = R.drawable.f_lie; return Imagen;}
        if (pais.equals("THA")){Imagen = R.drawable.f_tha; return Imagen;}
        if (pais.equals("BOL")){Imagen = R.drawable.f_bol; return Imagen;}
        if (pais.equals("KIR")){Imagen = R.drawable.f_kir; return Imagen;}
        if (pais.equals("QAT")){Imagen = R.drawable.f_qat; return Imagen;}
        if (pais.equals("DUB")){Imagen = R.drawable.f_dub; return Imagen;}
        if (pais.equals("OMA")){Imagen = R.drawable.f_oma; return Imagen;}
        if (pais.equals("DOM")){Imagen = R.drawable.f_dom; return Imagen;}
        if (pais.equals("CUB")){Imagen = R.drawable.f_cub; return Imagen;}
        if (pais.equals("ALB")){Imagen = R.drawable.f_alb; return Imagen;}


        return Imagen;
    }

    /**
     * Maps a stage-type code to its profile drawable by exact match; CRI and CRE both give
     * per_cri, and any other code returns 0.
     */
    public int ConvertirTipoEtapa(String inicial){
        int Imagen = 0;

        if (inicial.equals("LLA")){Imagen = R.drawable.per_llana; return Imagen;}
        if (inicial.equals("COL")){Imagen = R.drawable.per_colinas; return Imagen;}
        if (inicial.equals("MON")){Imagen = R.drawable.per_montana; return Imagen;}
        if (inicial.equals("CRI")){Imagen = R.drawable.per_cri; return Imagen;}
        if (inicial.equals("CRE")){Imagen = R.drawable.per_cri; return Imagen;}
        if (inicial.equals("PAV")){Imagen = R.drawable.per_pave; return Imagen;}

        return Imagen;
    }

    /**
     * Returns the localized name for a classification code from resources, so the text follows the
     * device language. Unlike the other converters it has no not-found value: any code outside
     * GEN, MON, PUN, JOV and EQU, including an empty string, falls to final_clas. The empty
     * initial value is never returned.
     */
    public String ConvertirDescripcionClasificacion(String inicial, Resources resources){

        String clasificacion = "";

        if (inicial.equals("GEN")){clasificacion = resources.getString(R.string.overall);return clasificacion;}
        if (inicial.equals("MON")){clasificacion = resources.getString(R.string.mountains); return clasificacion;}
        if (inicial.equals("PUN")){clasificacion = resources.getString(R.string.points); return clasificacion;}
        if (inicial.equals("JOV")){clasificacion = resources.getString(R.string.youth); return clasificacion;}
        // The else binds only to this last test, but every earlier match has already returned, so
        // it acts as the fallback for all unknown codes.
        if (inicial.equals("EQU")){clasificacion = resources.getString(R.string.teams); return clasificacion;}
        else{clasificacion = resources.getString(R.string.final_clas); return clasificacion;}

    }

    /**
     * Counts completed years as the plain year difference, less one when this year's birthday has
     * not yet come. Example: a year difference of 30, with today on day 5 and the birthday on day
     * 20 of the same month, gives diff_month 0 and diff_day -15, so the result is 29. Calendar
     * months are 0-based, but both sides use that scale, so the difference is unaffected. Someone
     * born on 29 February gains the year on 1 March in non-leap years, since 28 February still
     * gives diff_day -1. A future birthDate gives a negative age.
     */
    public int calcularEdad(Calendar birthDate) {
        Calendar today = Calendar.getInstance();

        int diff_year = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        int diff_month = today.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH);
        int diff_day = today.get(Calendar.DAY_OF_MONTH) - birthDate.get(Calendar.DAY_OF_MONTH);

        if (diff_month < 0 || (diff_month == 0 && diff_day < 0)) {
            diff_year = diff_year - 1;

        }

        return diff_year;
    }

    /**
     * Builds one Mailot for each recognized jersey code, keeping input order and repeats. An
     * unrecognized code is skipped, so the result can be shorter than lmailot, and an empty input
     * gives an empty list. Only the Imagen field is set. Matching is exact and case-sensitive, and
     * a null element throws NullPointerException.
     */
    public ArrayList<Mailot> ListaMailots(ArrayList<String> lmailot) {
        ArrayList<Mailot> listaMailots = new ArrayList<>();

        for (int i=0; i<lmailot.size(); i++) {
            // A fresh object is created on each pass, so list entries never share state; for a
            // skipped code it is simply dropped.
            Mailot mValor= new Mailot();
            if (lmailot.get(i).equals("MED")) {mValor.Imagen=R.drawable.m_cup;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("MUN")){mValor.Imagen=R.drawable.m_mun;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("MCR")){mValor.Imagen=R.drawable.m_mcr;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("AMA")){mValor.Imagen=R.drawable.m_ama;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("AZB")){mValor.Imagen=R.drawable.m_azb;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("AZU")){mValor.Imagen=R.drawable.m_azu;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("BLA")){mValor.Imagen=R.drawable.m_bla;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("EQU")){mValor.Imagen=R.drawable.m_equ;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("NAR")){mValor.Imagen=R.drawable.m_nar;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("NEG")){mValor.Imagen=R.drawable.m_neg;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("ROB")){mValor.Imagen=R.drawable.m_rob;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("ROJ")){mValor.Imagen=R.drawable.m_roj;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("ROS")){mValor.Imagen=R.drawable.m_ros;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("VER")){mValor.Imagen=R.drawable.m_ver;listaMailots.add(mValor);}
            else if (lmailot.get(i).equals("VOL")){mValor.Imagen=R.drawable.m_vol;listaMailots.add(mValor);}

        }
        return listaMailots;
    }

    /**
     * Decides whether a race counts as current, using exclusive bounds around now. With no end
     * date, the start must lie within the last 48 hours or the next month. With an end date, the
     * race must end later than 48 hours ago and start within one month either side of now.
     * Example: a race that began 20 days ago and ends tomorrow passes, while one that began 40
     * days ago fails on the start bound even if it is still running.
     */
    public boolean FiltroCarrerasActuales(Date Finicio, Date Ffin){

        Boolean actual = false;
        DateTime dtNow = DateTime.now();
        DateTime dtInicio = new DateTime(Finicio);
        DateTime dtFin = null;
        // A null Ffin selects the start-only rule below instead of failing.
        if (Ffin != null) {dtFin = new DateTime(Ffin);}

        if (dtFin == null) {
            if (dtInicio.isAfter(dtNow.minusHours(48))){
                if (dtInicio.isBefore(dtNow.plusMonths(1)))
                {
                    actual=true;
                }
            }
        }
        else {
            if (dtFin.isAfter(dtNow.minusHours(48))){
                if (dtInicio.isBefore(dtNow.plusMonths(1)))
                {
                    // This lower bound on the start applies only when an end date exists.
                    if (dtInicio.isAfter(dtNow.minusMonths(1)))
                    {actual=true;}
                }
            }
        }

        return actual;

    }

    /**
     * True when Finicio falls in calendar year año.
     */
    public boolean FiltroCarrerasAno(Date Finicio, int año){

        Boolean actual = false;
        // Finicio is read as an instant in the default zone, the same zone as the bounds, so the
        // comparisons line up.
        DateTime dtCompeticion = new DateTime(Finicio);
        // The lower bound is inclusive, so a start at 00:00 on 1 January counts, and the start must
        // fall before 23:59 on 31 December of año, in the device zone.
        DateTime dtInicioAño = new DateTime(año,1, 1, 0, 0);
        DateTime dtFinAño = new DateTime(año,12,31,23,59);

        if (!dtCompeticion.isBefore(dtInicioAño)){
            if (dtCompeticion.isBefore(dtFinAño)){
                    {actual=true;}
                }
            }

        return actual;

    }

    /**
     * fecha must match "yyyy-MM-dd HH:mm". The result is texto, a space, then the local date and
     * time, with the date replaced by hoy or ayer when it is today or yesterday on the device. A
     * fecha that does not match is shown as it came.
     */
    public String FechaUltimaActualizacion(String fecha, String texto, String hoy, String ayer){

        // The server date is in Madrid time; convert it to the device's time zone
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // parse reads fecha as Madrid wall time, so the zone must be set before parsing.
        formato.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
        String fechaLocal;
        try {
            Date dFecha = formato.parse(fecha);
            // Switching the zone on the same formatter after parsing makes format print the
            // instant as device wall time in the same pattern. When Madrid is one hour ahead of
            // the device, 10:00 becomes 09:00, and 00:30 becomes 23:30 of the previous day, which
            // can change the today or yesterday label chosen next.
            formato.setTimeZone(Calendar.getInstance().getTimeZone());
            fechaLocal = formato.format(dFecha);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the raw fecha is shown and the today/yesterday step is skipped.
            return texto + " " + fecha;
        }

        return texto + " " + ComprobarFechaTodayYesterday(fechaLocal, hoy, ayer);

    }

    /**
     * Expects fecha as "yyyy-MM-dd HH:mm" in the device zone. Year and month come from splitting
     * on '-'. The day comes from the text before the space, because split("-")[2] holds the day
     * and the time together. The month is reduced by one because Calendar months start at 0. Input
     * that does not fit this pattern throws NumberFormatException or
     * ArrayIndexOutOfBoundsException, which this method does not catch.
     */
    public String ComprobarFechaTodayYesterday(String fecha, String hoy, String ayer){

        String resultado = fecha;
        Calendar calHoy = Calendar.getInstance();
        Calendar calAyer = Calendar.getInstance();
        // Calendar.add rolls across months and years, so on the first day of a year, yesterday is
        // the last day of the previous year; the YEAR checks below keep that case correct.
        calAyer.add(Calendar.DAY_OF_YEAR, -1);
        Calendar calFecha = Calendar.getInstance();
        // Hour and minute are set to 0, but only YEAR and DAY_OF_YEAR are compared, so the time of
        // day does not affect the match.
        calFecha.set(Integer.parseInt(fecha.split("-")[0]), Integer.parseInt(fecha.split("-")[1]) - 1,
                Integer.parseInt(fecha.split(" ")[0].split("-")[2]), 0, 0);

        // Replace the date part with the "today" or "yesterday" label when it matches
        if (calHoy.get(Calendar.YEAR) == calFecha.get(Calendar.YEAR) && calHoy.get(Calendar.DAY_OF_YEAR) == calFecha.get(Calendar.DAY_OF_YEAR)) {
            // Replaces the date text with hoy and keeps the time, giving hoy followed by " HH:mm";
            // any other date is returned unchanged.
            resultado = fecha.replace(fecha.split(" ")[0], hoy);
        }
        else if (calAyer.get(Calendar.YEAR) == calFecha.get(Calendar.YEAR) && calAyer.get(Calendar.DAY_OF_YEAR) == calFecha.get(Calendar.DAY_OF_YEAR)) {
            resultado = fecha.replace(fecha.split(" ")[0], ayer);
        }

        // Logs the result at error level with tag "Result: " on every call.
        Log.e("Result: ", resultado);
        return resultado;

    }

}
