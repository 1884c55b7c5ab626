package emc.functions.xml.external;

import emc.commands.EMCCommands;
import emc.enums.modules.enumEMCModules;
import emc.framework.EMCCommandClass;
import emc.framework.EMCLogRecord;
import emc.functions.xml.EMCXMLHandler;
import emc.tables.EMCTable;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Classe de apoio para conversao dos dados de entrada e saida do modulo ExternalWS
 */
public class EMCExternalWSXMLHandler {

    //Manipulacao generica de XML
    private EMCXMLHandler xml = new EMCXMLHandler();

    /*
     * Metodo publico responsavel por parsear um objeto
     * para xml interno do atlas
     */
    public String parseObject(Object obj) throws EMCExternalWSXMLException {
        // Any failure, including reflection errors from classToXML, is wrapped in
        // EMCExternalWSXMLException, and no partial XML is returned.
        try{
            //StringBuilder para facilitar concatenacao de strings
            StringBuilder builder = new StringBuilder("<emcexternalxml>");
            
            //Checa e transforma o objetos de fields.
            checkXML(builder, obj);
            builder.append("</emcexternalxml>");

            return builder.toString();
        }
        catch(Exception ex){
            throw new EMCExternalWSXMLException(ex);
        }
    }


    /*
     * Metodo publico responsavel por parsear as informacoes do
     * XML interno do atlas para Objetos java
     */
    public List parseRequestXML(String xml) throws EMCExternalWSXMLException{
        List returnList = new ArrayList();
        try{
            //Factory do XML Stream
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            //Desabilita DTD e entidades externas
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // With DTD support and external entities off, the input cannot declare entities or
            // make the parser read outside resources.
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            //Le o texto de cada elemento num so bloco
            inputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml));

            String element = null;

            //Percorre todo o XML
            while (reader.hasNext()){
                int type = reader.next();
                switch (type){
                    //Inicio de elemento do XML
                    case XMLStreamConstants.START_ELEMENT:
                        element = reader.getLocalName();
                        // Only tag names with a reader add to the result. Wrapper tags such as
                        // emcwscall or parameter are passed over, but the loop still reaches the
                        // values inside them. Nested values are consumed by the readers, so only
                        // outer values land in the list, in document order.
                        EMCExternalXMLTypeEnum enumType = EMCExternalXMLTypeEnum.fromXMLTagName(element);

                        //Verifica qual o tipo de dado que deve ser lido
                        if(enumType != null){
                            switch (enumType){
                                case BIG_DECIMAL:
                                    returnList.add(parseBigDecimal(reader));
                                    break;
                                case DOUBLE:
                                    returnList.add(parseDouble(reader));
                                    break;
                                case BOOLEAN:
                                    returnList.add(parseBoolean(reader));
                                    break;
                                case DATE:
                                    returnList.add(parseDate(reader));
                                    break;
                                case INT:
                                    returnList.add(parseInt(reader));
                                    break;
                                case LONG:
                                    returnList.add(parseLong(reader));
                                    break;
                                case STRING:
                                    returnList.add(parseString(reader));
                                    break;
                                case LIST:
                                    returnList.add(parseList(reader));
                                    break;
                                case MAP:
                                    returnList.add(parseMap(reader));
                                    break;
                                case ARRAY:
                                    returnList.add(parseArray(reader));
                                    break;
                                case CLASS:
                                    returnList.add(parseClass(reader));
                                    break;
                                case COMMAND:
                                    returnList.add(parseCommand(reader));
                                    break;
                            }
                        }
                        break;
                }
            }
        }
        catch(Exception e){
            // The trace is printed before rethrowing, and the caller gets no partial list.
            e.printStackTrace();
            throw new EMCExternalWSXMLException(e);
        }
        return returnList;
    }


    /*
     * Metodo publico responsavel por Gerar o XML de retorno
     */
    public String generateResponseXML(List result, List<EMCLogRecord> logRecord) throws EMCExternalWSXMLException{
        // A null result or logRecord list throws inside this block and is rethrown as
        // EMCExternalWSXMLException, so no partial XML is returned.
        try{
            //XML de retorno
            StringBuilder builder = new StringBuilder("<emcwsresponse>");

            //Builder para todos os resultados.
            builder.append("<list>");

            //Componentes da lista de resultados
            for(Object obj : result){
                //Checa e transforma o objetos de fields.
                checkXML(builder, obj);
            }
            builder.append("</list>");
            
            // Messages follow the result list inside the same root element.
            logRecordsToXML(logRecord, builder);
            builder.append("</emcwsresponse>");
            

            return builder.toString();
        }
        catch(Exception ex){
            throw new EMCExternalWSXMLException(ex);
        }
    }


    /*
     * Metodo responsavel por parsear um double para o XML de resposta
     */
    private void doubleToXML(StringBuilder builder, double value){

        builder.append("<double>");
        // append(double) uses the Double.toString form, for example 1.0E10 for ten billion, and
        // NaN or Infinity as words. Double.parseDouble reads all of these back.
        builder.append(value);
        builder.append("</double>");
    }


    /*
     * Metodo responsavel por parsear um BigDecimal
     * para xml interno do atlas
     */
    private void bigDecimalToXML(StringBuilder builder, BigDecimal value){

        builder.append("<bigdecimal>");
        // toString may use an exponent, for example 1E+3, which the BigDecimal constructor accepts
        // on reading.
        builder.append(value);
        builder.append("</bigdecimal>");
    }


    /*
     * Metodo responsavel por parsear um boolean
     * para xml interno do atlas
     */
    private void booleanToXML(StringBuilder builder, Boolean value){

        builder.append("<boolean>");
        builder.append(value);
        builder.append("</boolean>");
    }


     /*
     * Metodo responsavel por parsear uma data
     * para xml interno do atlas
     */
    private void dateToXML(StringBuilder builder, Date value){

        //Formato de data usado no XML
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        builder.append("<date>");
        // Only year, month and day are written, in the default time zone. parseDate gives back
        // midnight of that day, so the time of day is lost. Both patterns must stay identical.
        builder.append(sdf.format(value));
        builder.append("</date>");
    }


    /*
     * Metodo responsavel por parsear um int
     * para xml interno do atlas
     */
    private void intToXML(StringBuilder builder, Integer value){

        builder.append("<int>");
        builder.append(value);
        builder.append("</int>");
    }


    /*
     * Metodo responsavel por parsear um long
     * para xml interno do atlas
     */
    private void longToXML(StringBuilder builder, Long value){

        builder.append("<long>");
        builder.append(value);
        builder.append("</long>");
    }


    /*
     * Metodo responsavel por parsear uma String
     * para xml interno do atlas
     */
    private void stringToXML(StringBuilder builder, String value){

        builder.append("<string>");
        // Text goes through removeAllSpecialXMLChar here and through reinstateAllSpecialXMLChar
        // when read back, so the two must stay matched.
        builder.append(xml.removeAllSpecialXMLChar(value));
        builder.append("</string>");
    }


    /*
     * Metodo responsavel por parsear uma Lista
     * para xml interno do atlas
     */
    private void listToXML(StringBuilder builder, List list)
                                                    throws ClassNotFoundException,
                                                    IllegalArgumentException,
                                                    IllegalAccessException{

        builder.append("<list>");
        for(Object obj : list){
            //Checa e transforma o objetos de fields.
            checkXML(builder, obj);
        }
        builder.append("</list>");
    }


    /*
     * Metodo responsavel por parsear um Array
     * para xml interno do atlas 
     */
      private<T> void arrayToXML(StringBuilder builder, T[] arrayObject)
                                                    throws ClassNotFoundException,
                                                    IllegalArgumentException,
                                                    IllegalAccessException{

        builder.append("<array>");
        for(Object obj : arrayObject){
            //Checa e transforma o objetos de fields.
            checkXML(builder, obj);
        }
        builder.append("</array>");
    }


    /*
     * Metodo responsavel por parsear um Map
     * para xml interno do atlas
     */
    /*<map>
        <entry>
            <key>

                </key>
                <value>

                </value>
        </entry>
     *</map>
    */
    private void mapToXML(StringBuilder builder, Map map)
            throws ClassNotFoundException,
            IllegalArgumentException,
            IllegalAccessException {

        builder.append("<map>");

        //Conteudo do Map
        for(Object key : map.keySet()){

            builder.append("<entry>");
            builder.append("<key>");

            // Key and value each hold exactly one typed child, which is the layout parseMap
            // expects.
            checkXML(builder, key);

            builder.append("</key>");
            builder.append("<value>");

            Object value = map.get(key);

            checkXML(builder, value);

            builder.append("</value>");
            builder.append("</entry>");
        }
        builder.append("</map>");
    }



    /*
     * Metodo responsavel por parsear uma Classe
     * para xml interno do atlas
     */
    private void classToXML(StringBuilder builder, Object instance) 
                                                    throws ClassNotFoundException,
                                                    IllegalArgumentException,
                                                    IllegalAccessException{

        //Classe a ser verificada
        Class newClass = instance.getClass();

        //Espaco reservado para informacoes dos Fields do objeto
        List<Field> fieldsList = new ArrayList<Field>();

        // Class and field names go into single-quoted attributes. parseClass reads the class back
        // from the attribute called name.
        builder.append("<class name='");
        builder.append(newClass.getName());
        builder.append("'>");

        //Incluir todos os Fields de herancas
        while(!newClass.equals(java.lang.Object.class)){
            for(Field field: newClass.getDeclaredFields()){
                // Static fields are skipped here, matching parseClass, which never sets them.
                if(!Modifier.isStatic(field.getModifiers()))
                    fieldsList.add(field);
            }
            newClass = newClass.getSuperclass();
            // The check runs after moving up a level, so for a subclass of EMCTable the fields
            // declared in EMCTable and above are not written. A class not derived from EMCTable is
            // walked up to Object.
            if(newClass.getName().equals(EMCTable.class.getName()))
                break;
        }

        //Verifica todos os fields do objeto e faz o parse.
        for(Field field: fieldsList){
            //Permite acesso a fields privados
            field.setAccessible(true);

            Object fieldValue = field.get(instance);

            // Null fields produce no attribute tag, so on reading the field keeps whatever the
            // no-argument constructor set.
            if(fieldValue != null){

                builder.append("<attribute name='");
                builder.append(field.getName());
                builder.append("'>");

                //Checa e transforma o objetos de fields.
                checkXML(builder, fieldValue);

                builder.append("</attribute>");
            }
        }
        builder.append("</class>");
    }

    /*
     * Metodo que verifica o tipo do objeto passado e
     * executa o metodo de criacao do XML de retorno
     */
    private void checkXML(StringBuilder builder, Object obj)
            throws ClassNotFoundException, 
                   IllegalArgumentException,
                   IllegalAccessException {

        // Null writes nothing. A null list or array element disappears, so the read-back list is
        // shorter. A null map value gives an empty value tag, and parseMap drops that entry.
        if (obj != null) {

            if (obj instanceof Double) {

                doubleToXML(builder, (Double)obj);
            } 

            else if (obj instanceof BigDecimal) {

                bigDecimalToXML(builder, (BigDecimal)obj);
            } 

            else if (obj instanceof Boolean) {

                booleanToXML(builder, (Boolean)obj);
            }

            else if (obj instanceof Date) {

                dateToXML(builder, (Date)obj);
            }

            else if (obj instanceof Integer) {

                intToXML(builder, (Integer)obj);
            }

            else if (obj instanceof Long) {

                longToXML(builder, (Long)obj);
            }

            else if (obj instanceof String) {

                stringToXML(builder, (String)obj);
            }

            else if (obj instanceof Map) {

                mapToXML(builder, (Map)obj);
            }

            else if (obj instanceof Object[]) {

                arrayToXML(builder, (Object[])obj);
            }

            else if (obj instanceof String[]) {

                arrayToXML(builder, (String[])obj);
            }

            else if (obj instanceof Double[]) {

                arrayToXML(builder, (Double[])obj);
            }

            else if (obj instanceof int[]) {

                //Converte o array primitivo para Integer[]
                int[] intArray = (int[])obj;
                // int[] is not an Object[] and cannot bind to T[], so it is boxed first. Other
                // primitive arrays such as long[] are not matched here and reach classToXML.
                Integer[] boxedArray = new Integer[intArray.length];
                for (int i = 0; i < intArray.length; i++) {
                    boxedArray[i] = intArray[i];
                }
                arrayToXML(builder, boxedArray);
            }

            else if (obj instanceof List) {

                listToXML(builder, (List)obj);
            }

            else if (obj instanceof List) {

                listToXML(builder, (List)obj);
            }

            else{
                //Demais objetos sao tratados como classe
                classToXML(builder, obj);
            }
        }
    }


     /*
     * Metodo responsavel por parsear um double
     * para o objeto java
     */
    private double parseDouble(XMLStreamReader reader)
                    throws XMLStreamException{

        while (reader.hasNext()){

            int type = reader.next();

            // Coalescing makes the whole body one CHARACTERS event, which is trimmed before
            // parsing. An empty element returns 0 on its end tag. A whitespace-only body trims to
            // an empty string, and Double.parseDouble throws NumberFormatException.
            if(type == XMLStreamConstants.CHARACTERS) {
                return Double.parseDouble(reinstateAllSpecialXMLChar(reader.getText().trim()));
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                return 0;
            }
        }

        return 0;
    }


    /*
     * Metodo responsavel por parsear um BigDecimal
     * para o objeto java
     */
    private BigDecimal parseBigDecimal(XMLStreamReader reader)
                    throws XMLStreamException{

        while (reader.hasNext()){

            int type = reader.next();

            if(type == XMLStreamConstants.CHARACTERS) {
                return new BigDecimal(reinstateAllSpecialXMLChar(reader.getText().trim()));
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                // An element with no text reads as BigDecimal.ZERO, not null.
                return BigDecimal.ZERO;
            }
        }
        return BigDecimal.ZERO;
    }


    /*
     * Metodo responsavel por parsear um boolean
     * para o objeto java
     */
    private boolean parseBoolean(XMLStreamReader reader)
                    throws XMLStreamException{

        while (reader.hasNext()){

            int type = reader.next();

            if(type == XMLStreamConstants.CHARACTERS) {
                // Only "true" in any letter case gives true. Anything else, including "1", gives
                // false.
                return Boolean.parseBoolean(reinstateAllSpecialXMLChar(reader.getText().trim()));
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                return false;
            }
        }
        return false;
    }



    /*
     * Metodo responsavel por parsear uma data
     * para o objeto java 
     */
    private Date parseDate(XMLStreamReader reader)
                    throws XMLStreamException, ParseException{

        // A fresh formatter per call keeps this method free of shared SimpleDateFormat state.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");

        while (reader.hasNext()){

            int type = reader.next();

            if(type == XMLStreamConstants.CHARACTERS) {
                // The text must match yyyy/MM/dd. SimpleDateFormat is lenient by default, so a
                // month of 13 rolls into January of the next year instead of failing.
                return df.parse(reinstateAllSpecialXMLChar(reader.getText().trim()));
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                return null;
            }
        }
        return null;
    }


    /*
     * Metodo responsavel por parsear um int
     * para o objeto java
     */
    private int parseInt(XMLStreamReader reader)
                    throws XMLStreamException{

        while (reader.hasNext()){

            int type = reader.next();

            if(type == XMLStreamConstants.CHARACTERS) {
                // Text out of int range, such as 2147483648, throws NumberFormatException rather
                // than wrapping.
                return Integer.parseInt(reinstateAllSpecialXMLChar(reader.getText().trim()));
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                return 0;
            }
        }
        return 0;
    }


    /*
     * Metodo responsavel por parsear um Long
     * para o objeto java
     */
    private long parseLong(XMLStreamReader reader)
                    throws XMLStreamException{

        while (reader.hasNext()){

            int type = reader.next();

            if(type == XMLStreamConstants.CHARACTERS) {
                // Values beyond the long range, such as 9223372036854775808, throw
                // NumberFormatException.
                return Long.parseLong(reinstateAllSpecialXMLChar(reader.getText().trim()));
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                return 0;
            }
        }
        return 0;
    }


    /*
     * Metodo responsavel por parsear uma String
     * para o objeto java
     */
    private String parseString(XMLStreamReader reader)
                    throws XMLStreamException{

        while (reader.hasNext()){

            int type = reader.next();

            if(type == XMLStreamConstants.CHARACTERS) {
                // Unlike the other scalars, the text is not trimmed, so surrounding spaces
                // survive. An element with no text returns null, so a string with no characters
                // comes back as null.
                return reinstateAllSpecialXMLChar(reader.getText());
            }

            if(type == XMLStreamConstants.END_ELEMENT){
                return null;
            }
        }
        return null;
    }


    /*
     * Metodo responsavel por parsear uma Lista
     * para o objeto java
     */
    private List parseList(XMLStreamReader reader)
            throws XMLStreamException,
                   ParseException,
                   ClassNotFoundException,
                   InstantiationException,
                   IllegalAccessException,
                   NoSuchMethodException,
                   NoSuchFieldException {

        List list = new ArrayList();
        String element = null;
        while (reader.hasNext()) {
            int type = reader.next();

            switch (type) {               
                    //Inicio de elemento, verifica o tipo e abre a proxima TAG
                    case XMLStreamConstants.START_ELEMENT:
                        element = reader.getLocalName();
                        // Each child is read whole by checkType. So the first END_ELEMENT seen
                        // here is this list's own </list>, and an empty list tag gives an empty
                        // ArrayList.
                        list.add(checkType(reader));
                        break;
                    //Fim de elemento
                    case XMLStreamConstants.END_ELEMENT:
                        return list;
            }
        }
        return list;
    }

    /*
     * Metodo responsavel por parsear um Map
     * para o objeto java
     *
     *<map>
        <entry>
            <key>

            </key>
            <value>

            </value>
        </entry>
     *</map>
    */
    private Map parseMap(XMLStreamReader reader)
            throws XMLStreamException,
                   ParseException,
                   ClassNotFoundException,
                   InstantiationException,
                   IllegalAccessException,
                   NoSuchMethodException,
                   NoSuchFieldException {

        Map map = new HashMap();

        String element = null;
        Object key = null;
        Object value = null;
        boolean done = false;

        while (reader.hasNext()) {
            int type = reader.next();

            switch (type) {
                //Inicio de elemento, verifica o tipo e abre a proxima TAG
                case XMLStreamConstants.START_ELEMENT:
                    element = reader.getLocalName();
                    EMCExternalXMLTypeEnum enumType = EMCExternalXMLTypeEnum.fromXMLTagName(element);

                    if (enumType != null) {

                        if (enumType == EMCExternalXMLTypeEnum.KEY) {
                            enumType = null;

                            // checkType leaves the reader on the child's closing tag, so the next
                            // END_ELEMENT seen here is </key>.
                            while (reader.hasNext()) {

                                int keyType = reader.next();

                                switch (keyType) {               
                                        //Inicio de elemento, verifica o tipo e abre a proxima TAG
                                        case XMLStreamConstants.START_ELEMENT:

                                            //Le o objeto da chave
                                            key = checkType(reader);
                                            break;
                                        //Fim de elemento
                                        case XMLStreamConstants.END_ELEMENT:
                                            //Prosegue parser
                                            break;
                                }
                                if (keyType == XMLStreamConstants.END_ELEMENT) {
                                    break;
                                }
                            }
                        }


                        if (enumType == EMCExternalXMLTypeEnum.VALUE) {
                            enumType = null;

                            while (reader.hasNext()) {

                                int valueType = reader.next();

                                switch (valueType) {
                                        //Inicio de elemento, verifica o tipo e abre a proxima TAG
                                        case XMLStreamConstants.START_ELEMENT:

                                            //Le o objeto do valor
                                            value = checkType(reader);
                                            done = true;
                                            break;
                                        //Fim de elemento
                                        case XMLStreamConstants.END_ELEMENT:
                                            //Prosegue parser
                                            break;
                                }
                                if (valueType == XMLStreamConstants.END_ELEMENT) {
                                    break;
                                }
                            }
                        }
                    }
                    break;
                //Fim de elemento
                case XMLStreamConstants.END_ELEMENT:
                    //Prosegue parser
                    if(done){
                        map.put(key, value);
                        key = null;
                        value = null;
                        done = false;
                    }
                    //Fim do proprio Map
                    if (EMCExternalXMLTypeEnum.fromXMLTagName(reader.getLocalName()) == EMCExternalXMLTypeEnum.MAP) {
                        return map;
                    }
                    break;
            }
        }

        return map;
    }


    /*
     * Metodo responsavel por parsear um Array
     * para o objeto java
     */
    private Object[] parseArray(XMLStreamReader reader) throws XMLStreamException,
                                                   ParseException,
                                                   ClassNotFoundException,
                                                   InstantiationException,
                                                   IllegalAccessException,
                                                   NoSuchMethodException,
                                                   NoSuchFieldException {

        List listArray = new ArrayList();
        String element = null;
        while (reader.hasNext()) {
            int type = reader.next();

            switch (type) {
                    //Inicio de elemento, verifica o tipo e abre a proxima TAG
                    case XMLStreamConstants.START_ELEMENT:
                        element = reader.getLocalName();
                        listArray.add(checkType(reader));
                        break;
                    //Fim de elemento
                    case XMLStreamConstants.END_ELEMENT:
                        //Prosegue parser
                        break;
            }

            if (type == XMLStreamConstants.END_ELEMENT) {
                break;
            }
        }
        // The result is always an Object[]. A String[] or Integer[] written by arrayToXML comes
        // back as Object[] with boxed elements.
        return listArray.toArray();
    }


    /*
     * Metodo responsavel por parsear uma Classe java
     * para o objeto java
     */
    private Object parseClass(XMLStreamReader reader) throws XMLStreamException, 
                                                       ParseException,
                                                       ClassNotFoundException,
                                                       InstantiationException,
                                                       IllegalAccessException,
                                                       NoSuchMethodException,
                                                       NoSuchFieldException {

        String element = null;
        
        //Objeto a ser modificado
        Object classInstance = null;
        Class newClass = null;
        
        //Percorre propriedades do componente, buscando o nome da classe
        for(int i = 0; i < reader.getAttributeCount(); i++){

            if(reader.getAttributeLocalName(i).equals("name")){

                //Somente tabelas de entidade sao criadas
                newClass = Class.forName(reader.getAttributeValue(i), false, EMCTable.class.getClassLoader());
                if(!EMCTable.class.isAssignableFrom(newClass))
                    throw new ClassNotFoundException("Not an entity table - " + newClass.getName());
                classInstance = newClass.newInstance();
            }
        }
        
        //Verifica os atributos da classe
        classLoop:
        while (reader.hasNext()) {
            int type = reader.next();
            
            switch (type) {
                //Inicio de elemento, verifica o tipo e abre a proxima TAG
                case XMLStreamConstants.START_ELEMENT:
                    element = reader.getLocalName();
                    EMCExternalXMLTypeEnum enumTypeAttribute = EMCExternalXMLTypeEnum.fromXMLTagName(element);

                    if (enumTypeAttribute == EMCExternalXMLTypeEnum.ATTRIBUTE) {
                        //Verifica o nome dos atributos e seus tipos
                        for(int attributeIndex = 0; attributeIndex < reader.getAttributeCount(); attributeIndex++){
                            element = reader.getLocalName();
                            
                            if (reader.getAttributeLocalName(attributeIndex).equals("name")) {
                                Object value = null;
                                Field field = null;

                                Class checkingClass = newClass;

                                //Incluir todos os Fields de herancas
                                do {
                                    //Verifica nome do attributo
                                    try {
                                        // This walks up the whole superclass chain, unlike
                                        // classToXML, which stops before EMCTable. A name absent
                                        // from every class ends with checkingClass null and field
                                        // null.
                                        field = checkingClass.getDeclaredField(reader.getAttributeValue(attributeIndex));
                                    } catch (NoSuchFieldException ex) {
                                        checkingClass = checkingClass.getSuperclass();
                                    }

                                } while (field == null && checkingClass != null);

                                if (field != null && !Modifier.isStatic(field.getModifiers())) {
                                    field.setAccessible(true);

                                    //Verifica o tipo do atributo
                                    while (reader.hasNext()) {

                                        int attributeType = reader.next();
                                        
                                        switch (attributeType) {
                                            //Inicio de elemento, verifica o tipo e abre a proxima TAG
                                            case XMLStreamConstants.START_ELEMENT:
                                                value = checkType(reader);
                                                break;
                                            //Fim de elemento
                                            case XMLStreamConstants.END_ELEMENT:
                                                //Prosegue parser
                                                break;
                                        }
                                        if (attributeType == XMLStreamConstants.END_ELEMENT) {
                                            break;
                                        }
                                    }

                                    // value stays null when the attribute tag has no child
                                    // element. Field.set with null on a primitive field throws
                                    // IllegalArgumentException. Boxed values from checkType are
                                    // unwrapped for primitive fields.
                                    field.set(classInstance, value);
                                    // The continue is needed. Here type still holds the
                                    // START_ELEMENT of this attribute, and the check at the bottom
                                    // of the loop would otherwise end the class after its first
                                    // attribute.
                                    continue classLoop;
                                }
                                else {

                                    //Pula o atributo que nao existe na classe
                                    while (reader.hasNext()) {

                                        int attributeType = reader.next();

                                        switch (attributeType) {
                                            //Inicio de elemento, verifica o tipo e abre a proxima TAG
                                            case XMLStreamConstants.START_ELEMENT:
                                                // The unknown attribute's child is still read whole,
                                                // so the reader ends on this attribute's closing
                                                // tag. The value is discarded.
                                                value = checkType(reader);

                                                break;
                                            //Fim de elemento
                                            case XMLStreamConstants.END_ELEMENT:
                                                //Prosegue parser
                                                break;
                                        }
                                        if (attributeType == XMLStreamConstants.END_ELEMENT) {
                                            break;
                                        }
                                    }
                                    continue classLoop;
                                }
                            }
                        } 
                    }
                    break;
                //Fim de elemento
                case XMLStreamConstants.END_ELEMENT:
                    //Prosegue parser
                    break;
            }
            
            //Fim da classe ou elemento que nao e um atributo com nome
            if (type == XMLStreamConstants.START_ELEMENT || type == XMLStreamConstants.END_ELEMENT) {
                break;
            }
        }

        return classInstance;
    }


    /*
     * Metodo responsavel por parsear o Comando
     * para o objeto EMCCommand
     */
    private EMCCommandClass parseCommand(XMLStreamReader reader) throws XMLStreamException, 
            ParseException,
            ClassNotFoundException,
            InstantiationException,
            IllegalAccessException,
            NoSuchMethodException,
            NoSuchFieldException {
    
        //Comando a ser executado
        EMCCommandClass command = new EMCCommandClass();
        
        //Percorre propriedades do componente, buscando os atributos do comando
        for(int i = 0; i < reader.getAttributeCount(); i++){

            // Attributes are matched by exact local name. Unknown ones are ignored, and missing
            // ones leave the EMCCommandClass defaults in place.
            if(reader.getAttributeLocalName(i).equals("module")){

                command.setModuleNumber(enumEMCModules.fromString(reader.getAttributeValue(i)).getId());
            }
            else if(reader.getAttributeLocalName(i).equals("commandtype")){

                command.setCommandId(EMCCommands.fromString(reader.getAttributeValue(i)).getId());
            }
            else if(reader.getAttributeLocalName(i).equals("commandid")){

                command.setMethodId(reader.getAttributeValue(i));
            }
        }
        
        //Pula ate o fim do elemento do Comando
        while (reader.hasNext()) {
            int type = reader.next();
            
            switch (type) {               
                //Fim de elemento
                case XMLStreamConstants.END_ELEMENT:
                    //Prosegue parser
                    break;
            }
            
            // The command is taken from its attributes only. Events up to the first closing tag
            // are skipped, so an empty command element ends on its own </command>.
            if (type == XMLStreamConstants.END_ELEMENT) {
                break;
            }
        }

        return command;
    }


    /*
     * Metodo que verifica o tipo da tag atual e
     * executa o metodo de leitura correspondente
     */
    public Object checkType(XMLStreamReader reader)
                                            throws XMLStreamException,
                                            ParseException,
                                            ClassNotFoundException,
                                            InstantiationException,
                                            IllegalAccessException,
                                            NoSuchMethodException,
                                            NoSuchFieldException {

        //Nome da tag atual
        String element = reader.getLocalName();
        // For an unknown tag name checkType stays null, and the skip below still moves past the
        // element's first closing tag.
        Object checkType = null;

        EMCExternalXMLTypeEnum enumType = EMCExternalXMLTypeEnum.fromXMLTagName(element);

        //Verifica qual o tipo de dado que deve ser lido
        if(enumType != null){
            switch (enumType){
                case BIG_DECIMAL:
                    checkType = parseBigDecimal(reader);
                    break;
                case DOUBLE:
                    checkType = parseDouble(reader);
                    break;
                case BOOLEAN:
                    checkType = parseBoolean(reader);
                    break;
                case DATE:
                    checkType = parseDate(reader);
                    break;
                case INT:
                    checkType = parseInt(reader);
                    break;
                case LONG:
                    checkType = parseLong(reader);
                    break;
                case STRING:
                    checkType = parseString(reader);
                    break;
                case LIST:
                    checkType = parseList(reader);
                    break;
                case MAP:
                    checkType = parseMap(reader);
                    break;
                case ARRAY:
                    checkType = parseArray(reader);
                    break;
                case CLASS:
                    checkType = parseClass(reader);
                    break;
                case COMMAND:
                    checkType = parseCommand(reader);
                    break;
            }
        }

        /*Pula a TAG final*/
        if(!reader.isEndElement()){
            while(reader.hasNext()){
                switch(reader.next()){
                    //Fim de elemento
                    case XMLStreamConstants.END_ELEMENT:
                        return checkType;
                }
            }
        }

        return checkType;
    }


     /*
     * Metodo que cria tag de EMCLogRecord
     */
    private void logRecordsToXML(List<EMCLogRecord> logRecords, StringBuilder builder){

        
        builder.append("<messages>");
        for(EMCLogRecord log : logRecords){
       
            builder.append("<message level='");
            builder.append(log.getLevel());
            builder.append("' message='");
            // String.valueOf turns a null message into the text "null". The message is escaped
            // because it sits inside a single-quoted attribute. The level is appended as is.
            builder.append(xml.escape(String.valueOf(log.getMessage())));
            builder.append("'>");
            // Each message element is always empty; all data is in its attributes.
            builder.append("</message>");
        }
        builder.append("</messages>");
    }


    /*
     * Metodo chamado para os valores recebidos pelo external WS
     */
    private String reinstateAllSpecialXMLChar(String ret){

        return xml.reinstateAllSpecialXMLChar(ret);
    }


    /*
     * Metodo que procura e reinsere todos quebras de linha
     * numa string que foi chamada pelo external WS
     */
    public String reinstateNewLines(String toParse){

        return xml.reinstateNewLines(toParse);
    }
}
