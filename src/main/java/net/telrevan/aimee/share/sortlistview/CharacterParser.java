package net.telrevan.aimee.share.sortlistview;

/**
 * Spelling of a name for sorting and filtering by its letters. Latin letters are kept as they are
 * (accents dropped); other characters carry no Latin spelling here and are kept unchanged, so
 * such names sort under "#".
 */
public class CharacterParser {

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String plain = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD);
        return plain.replaceAll("\\p{M}", "");
    }
}
