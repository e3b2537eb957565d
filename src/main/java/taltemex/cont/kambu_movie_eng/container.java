/*
 * ContainerActivity subclass with no added behavior; it is the target that start launches.
 */
package taltemex.cont.kambu_movie_eng;

public class container extends ContainerActivity
{
}
